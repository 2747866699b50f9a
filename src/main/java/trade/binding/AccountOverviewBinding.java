/*
 * Holds typed references to the views of the account overview layout so screen code can reach them
 * without repeated lookups. Callers either go through inflate, which builds the view tree and then
 * hands its root to bind, or pass an already inflated root straight to bind. bind looks up each
 * required child by id in a fixed order. It stops at the first one that is absent and throws with
 * that id's resource name, and only when all are found does it call the private constructor, which
 * just stores them. The root must itself be a LinearLayout, and the adviser_customer view is
 * wrapped in its own nested PostLongTextBinding.
 */
package trade.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.helper.widget.Layer;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation;
import com.dordevo.trade.R;
import com.dordevo.trade.common.widget.OverviewFlowLayout;
import com.draledor.controls.text.CustomTextView;
import com.draledor.controls.title.HsTitleBar;
import com.draledor.stock.ui.widget.chart.view.SkinCompatPieView;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

import java.util.Objects;

/**
 * Every field is final and set once by the constructor, so a binding always describes the one view
 * tree it was built from; a new tree needs a new call to inflate or bind.
 */
@Instrumented
public final class AccountOverviewBinding implements ViewBinding {
    /**
     * Kept private and exposed only through getRoot; bind fills it by casting the root view it was
     * given, so the layout's top element has to be a LinearLayout.
     */
    @NonNull
    private final LinearLayout rootLayout;
    /**
     * Looked up from account_flowLayout. As with every field here, the declared type must match
     * the view class in the layout, because findChildViewById returns the view under the id cast
     * to whatever type the caller declares.
     */
    @NonNull
    public final OverviewFlowLayout accountFlowLayout;
    @NonNull
    public final TextView accountTitle;
    @NonNull
    public final ConstraintLayout adviserContainer;
    @NonNull
    public final TextView adviserContent;
    /**
     * Not a view but a nested binding: bind finds the view with id adviser_customer and passes it
     * to PostLongTextBinding.bind, so the included layout's own children are reached through this
     * object.
     */
    @NonNull
    public final PostLongTextBinding adviserCustomer;
    @NonNull
    public final ImageView adviserImage;
    /**
     * Field names do not always echo the ids: this one comes from adviser_left_bt and
     * adviserRightButton from adviser_right_bt, so search by id when tracing a field back to the
     * layout.
     */
    @NonNull
    public final Button adviserLeftButton;
    @NonNull
    public final Button adviserRightButton;
    @NonNull
    public final TextView adviserTitle;
    @NonNull
    public final View adviserTitleBg;
    /**
     * Comes from the id arrowIV; only the letter case differs from the field name.
     */
    @NonNull
    public final ImageView arrowIv;
    /**
     * bond, crypto, fund, futures and stock are all ConstraintLayout containers; their titles,
     * layers, arrows and dividers share their prefixes in both the field and id names.
     */
    @NonNull
    public final ConstraintLayout bond;
    @NonNull
    public final TextView bondTitle;
    /**
     * Comes from the id bondaccount_layout, which bind holds in a local named bondaccountLayout
     * before passing it by position to the constructor.
     */
    @NonNull
    public final Layer bondAccountLayout;
    /**
     * Layer is a ConstraintLayout helper that groups the views it references; the binding only
     * holds the helper, so which views it covers is set in the layout, not here.
     */
    @NonNull
    public final Layer bottomTip;
    /**
     * A LinearLayout found under the root by id; it is a separate view from rootLayout, which
     * getRoot returns.
     */
    @NonNull
    public final LinearLayout container;
    @NonNull
    public final ConstraintLayout crypto;
    @NonNull
    public final ImageView cryptoArrow;
    @NonNull
    public final View cryptoDivider;
    /**
     * A Space, unlike cryptoDivider above, which is a plain View; the two share a naming pattern
     * but not a type, so changing either in the layout needs the field, parameter and local type
     * in bind changed to match.
     */
    @NonNull
    public final Space cryptoDivider2;
    @NonNull
    public final Layer cryptoLayout;
    /**
     * cryptoMoney, futuresMoney and the other amount fields are CustomTextView rather than plain
     * TextView, so they carry whatever extra behavior that class adds.
     */
    @NonNull
    public final CustomTextView cryptoMoney;
    @NonNull
    public final CustomTextView cryptoPercentDown;
    @NonNull
    public final TextView cryptoTitle;
    /**
     * A CheckBox, so its checked state can be read or set directly; eyeLayout below is the Layer
     * bound from the id eyeLayout.
     */
    @NonNull
    public final CheckBox eye;
    @NonNull
    public final Layer eyeLayout;
    @NonNull
    public final ConstraintLayout fund;
    @NonNull
    public final Layer fundLayout;
    @NonNull
    public final TextView fundTitle;
    @NonNull
    public final ConstraintLayout futures;
    @NonNull
    public final ImageView futuresArrow;
    @NonNull
    public final View futuresDivider;
    /**
     * Another Space paired with a View divider of the same prefix, like cryptoDivider2.
     */
    @NonNull
    public final Space futuresDivider2;
    @NonNull
    public final Layer futuresLayout;
    @NonNull
    public final CustomTextView futuresMoney;
    @NonNull
    public final CustomTextView futuresPercentDown;
    @NonNull
    public final TextView futuresTitle;
    /**
     * The percent-down views share the CustomTextView type with the amount views hkd, usd, vt,
     * hkfund, usfund, hkbond and usbond; the hk, hkb, hkf, us, usb, usf and vt prefixes group each
     * with its icon, title, arrow, divider and layout layer by name.
     */
    @NonNull
    public final CustomTextView hkPercentDown;
    @NonNull
    public final CustomTextView hkbPercentDown;
    @NonNull
    public final CustomTextView hkbond;
    @NonNull
    public final CustomTextView hkd;
    @NonNull
    public final CustomTextView hkfPercentDown;
    @NonNull
    public final CustomTextView hkfund;
    /**
     * The icon fields are TextView, not ImageView; the ImageView fields in this binding are the
     * arrows and adviserImage.
     */
    @NonNull
    public final TextView iconCrypto;
    @NonNull
    public final TextView iconFutures;
    @NonNull
    public final TextView iconHk;
    @NonNull
    public final TextView iconHkb;
    @NonNull
    public final TextView iconHkf;
    @NonNull
    public final TextView iconUs;
    @NonNull
    public final TextView iconUsb;
    @NonNull
    public final TextView iconUsf;
    @NonNull
    public final TextView iconVt;
    /**
     * Comes from layout_crypto_Account and layoutFuturesAccount from layout_futures_Account; the
     * other account layers drop the extra underscore, as in layout_hkAccount, so ids are not
     * derivable from field names by one rule.
     */
    @NonNull
    public final Layer layoutCryptoAccount;
    @NonNull
    public final Layer layoutFuturesAccount;
    @NonNull
    public final Layer layoutHkAccount;
    @NonNull
    public final Layer layoutHkbondAccount;
    @NonNull
    public final Layer layoutHkfundAccount;
    @NonNull
    public final Layer layoutUsAccount;
    @NonNull
    public final Layer layoutUsbondAccount;
    @NonNull
    public final Layer layoutUsfundAccount;
    @NonNull
    public final Layer layoutVtAccount;
    /**
     * Comes from the id mPieView; SkinCompatPieView is the only chart view in this binding.
     */
    @NonNull
    public final SkinCompatPieView pieView;
    @NonNull
    public final Layer moneychange;
    /**
     * The PtrClassicFrameLayout bound from ptr_frame, a pull-to-refresh container type from the
     * cube views library.
     */
    @NonNull
    public final PtrClassicFrameLayout ptrFrame;
    @NonNull
    public final TextView rate1;
    @NonNull
    public final TextView rate2;
    /**
     * Comes from the id scroll, held in bind under the local name scroll.
     */
    @NonNull
    public final ScrollView scrollView;
    @NonNull
    public final ConstraintLayout stock;
    @NonNull
    public final ImageView stockHkArrow;
    @NonNull
    public final View stockHkDivider;
    @NonNull
    public final ImageView stockHkbArrow;
    @NonNull
    public final View stockHkbDivider;
    @NonNull
    public final ImageView stockHkfArrow;
    @NonNull
    public final View stockHkfDivider;
    @NonNull
    public final Layer stockLayer;
    @NonNull
    public final TextView stockTitle;
    @NonNull
    public final ImageView stockUsArrow;
    @NonNull
    public final View stockUsDivider;
    @NonNull
    public final ImageView stockUsbArrow;
    @NonNull
    public final View stockUsbDivider;
    /**
     * A View, while the similarly named stockUsfDivider2 below is a Space; keep the types in step
     * with the layout when editing either.
     */
    @NonNull
    public final View stockUsbDivider2;
    @NonNull
    public final ImageView stockUsfArrow;
    @NonNull
    public final View stockUsfDivider;
    @NonNull
    public final Space stockUsfDivider2;
    @NonNull
    public final ImageView stockVtArrow;
    /**
     * Both stockVtDivider and stockVtDivider1 are Space; the second uses the suffix 1 where the
     * other rows use 2.
     */
    @NonNull
    public final Space stockVtDivider;
    @NonNull
    public final Space stockVtDivider1;
    @NonNull
    public final TextView tips;
    /**
     * The HsTitleBar bound from the id titleBar.
     */
    @NonNull
    public final HsTitleBar titleBar;
    @NonNull
    public final TextView titleCrypto;
    @NonNull
    public final TextView titleFutures;
    @NonNull
    public final TextView titleHk;
    @NonNull
    public final TextView titleHkb;
    @NonNull
    public final TextView titleHkf;
    @NonNull
    public final TextView titleUs;
    @NonNull
    public final TextView titleUsb;
    @NonNull
    public final TextView titleUsf;
    @NonNull
    public final TextView titleVt;
    /**
     * The CustomTextView bound from the id total.
     */
    @NonNull
    public final CustomTextView total;
    /**
     * Comes from the id typetv; bind's local keeps that name and it reaches this field by
     * position.
     */
    @NonNull
    public final TextView typeText;
    @NonNull
    public final CustomTextView usPercentDown;
    @NonNull
    public final CustomTextView usbPercentDown;
    @NonNull
    public final CustomTextView usbond;
    @NonNull
    public final CustomTextView usd;
    @NonNull
    public final CustomTextView usfPercentDown;
    @NonNull
    public final CustomTextView usfund;
    @NonNull
    public final CustomTextView vt;
    /**
     * Last in the field list, the constructor parameters and bind's lookups, so it is the final id
     * checked.
     */
    @NonNull
    public final CustomTextView vtPercentDown;

    /**
     * Private so instances come only from bind, which checks each view for null first. The
     * parameter order must match bind's argument list one for one; because many parameters share a
     * type (dozens of TextView, Layer and CustomTextView), a swap would still compile and would
     * silently store the wrong view in a field.
     */
    private AccountOverviewBinding(@NonNull LinearLayout rootLayout,
            @NonNull OverviewFlowLayout accountFlowLayout, @NonNull TextView accountTitle,
            @NonNull ConstraintLayout adviserContainer, @NonNull TextView adviserContent,
            @NonNull PostLongTextBinding adviserCustomer, @NonNull ImageView adviserImage,
            @NonNull Button adviserLeftButton, @NonNull Button adviserRightButton,
            @NonNull TextView adviserTitle, @NonNull View adviserTitleBg,
            @NonNull ImageView arrowIv, @NonNull ConstraintLayout bond,
            @NonNull TextView bondTitle, @NonNull Layer bondAccountLayout,
            @NonNull Layer bottomTip, @NonNull LinearLayout container,
            @NonNull ConstraintLayout crypto, @NonNull ImageView cryptoArrow,
            @NonNull View cryptoDivider, @NonNull Space cryptoDivider2,
            @NonNull Layer cryptoLayout, @NonNull CustomTextView cryptoMoney,
            @NonNull CustomTextView cryptoPercentDown, @NonNull TextView cryptoTitle,
            @NonNull CheckBox eye, @NonNull Layer eyeLayout,
            @NonNull ConstraintLayout fund, @NonNull Layer fundLayout,
            @NonNull TextView fundTitle, @NonNull ConstraintLayout futures,
            @NonNull ImageView futuresArrow, @NonNull View futuresDivider,
            @NonNull Space futuresDivider2, @NonNull Layer futuresLayout,
            @NonNull CustomTextView futuresMoney, @NonNull CustomTextView futuresPercentDown,
            @NonNull TextView futuresTitle, @NonNull CustomTextView hkPercentDown,
            @NonNull CustomTextView hkbPercentDown, @NonNull CustomTextView hkbond,
            @NonNull CustomTextView hkd, @NonNull CustomTextView hkfPercentDown,
            @NonNull CustomTextView hkfund, @NonNull TextView iconCrypto,
            @NonNull TextView iconFutures, @NonNull TextView iconHk,
            @NonNull TextView iconHkb, @NonNull TextView iconHkf, @NonNull TextView iconUs,
            @NonNull TextView iconUsb, @NonNull TextView iconUsf, @NonNull TextView iconVt,
            @NonNull Layer layoutCryptoAccount, @NonNull Layer layoutFuturesAccount,
            @NonNull Layer layoutHkAccount, @NonNull Layer layoutHkbondAccount,
            @NonNull Layer layoutHkfundAccount, @NonNull Layer layoutUsAccount,
            @NonNull Layer layoutUsbondAccount, @NonNull Layer layoutUsfundAccount,
            @NonNull Layer layoutVtAccount, @NonNull SkinCompatPieView pieView,
            @NonNull Layer moneychange, @NonNull PtrClassicFrameLayout ptrFrame,
            @NonNull TextView rate1, @NonNull TextView rate2, @NonNull ScrollView scrollView,
            @NonNull ConstraintLayout stock, @NonNull ImageView stockHkArrow,
            @NonNull View stockHkDivider, @NonNull ImageView stockHkbArrow,
            @NonNull View stockHkbDivider, @NonNull ImageView stockHkfArrow,
            @NonNull View stockHkfDivider, @NonNull Layer stockLayer,
            @NonNull TextView stockTitle, @NonNull ImageView stockUsArrow,
            @NonNull View stockUsDivider, @NonNull ImageView stockUsbArrow,
            @NonNull View stockUsbDivider, @NonNull View stockUsbDivider2,
            @NonNull ImageView stockUsfArrow, @NonNull View stockUsfDivider,
            @NonNull Space stockUsfDivider2, @NonNull ImageView stockVtArrow,
            @NonNull Space stockVtDivider, @NonNull Space stockVtDivider1,
            @NonNull TextView tips, @NonNull HsTitleBar titleBar,
            @NonNull TextView titleCrypto, @NonNull TextView titleFutures,
            @NonNull TextView titleHk, @NonNull TextView titleHkb,
            @NonNull TextView titleHkf, @NonNull TextView titleUs,
            @NonNull TextView titleUsb, @NonNull TextView titleUsf,
            @NonNull TextView titleVt, @NonNull CustomTextView total,
            @NonNull TextView typeText, @NonNull CustomTextView usPercentDown,
            @NonNull CustomTextView usbPercentDown, @NonNull CustomTextView usbond,
            @NonNull CustomTextView usd, @NonNull CustomTextView usfPercentDown,
            @NonNull CustomTextView usfund, @NonNull CustomTextView vt,
            @NonNull CustomTextView vtPercentDown) {
        // Plain stores with no checks or view work; the non-null promise of the annotations rests
        // on the checks in bind.
        this.rootLayout = rootLayout;
        this.accountFlowLayout = accountFlowLayout;
        this.accountTitle = accountTitle;
        this.adviserContainer = adviserContainer;
        this.adviserContent = adviserContent;
        this.adviserCustomer = adviserCustomer;
        this.adviserImage = adviserImage;
        this.adviserLeftButton = adviserLeftButton;
        this.adviserRightButton = adviserRightButton;
        this.adviserTitle = adviserTitle;
        this.adviserTitleBg = adviserTitleBg;
        this.arrowIv = arrowIv;
        this.bond = bond;
        this.bondTitle = bondTitle;
        this.bondAccountLayout = bondAccountLayout;
        this.bottomTip = bottomTip;
        this.container = container;
        this.crypto = crypto;
        this.cryptoArrow = cryptoArrow;
        this.cryptoDivider = cryptoDivider;
        this.cryptoDivider2 = cryptoDivider2;
        this.cryptoLayout = cryptoLayout;
        this.cryptoMoney = cryptoMoney;
        this.cryptoPercentDown = cryptoPercentDown;
        this.cryptoTitle = cryptoTitle;
        this.eye = eye;
        this.eyeLayout = eyeLayout;
        this.fund = fund;
        this.fundLayout = fundLayout;
        this.fundTitle = fundTitle;
        this.futures = futures;
        this.futuresArrow = futuresArrow;
        this.futuresDivider = futuresDivider;
        this.futuresDivider2 = futuresDivider2;
        this.futuresLayout = futuresLayout;
        this.futuresMoney = futuresMoney;
        this.futuresPercentDown = futuresPercentDown;
        this.futuresTitle = futuresTitle;
        this.hkPercentDown = hkPercentDown;
        this.hkbPercentDown = hkbPercentDown;
        this.hkbond = hkbond;
        this.hkd = hkd;
        this.hkfPercentDown = hkfPercentDown;
        this.hkfund = hkfund;
        this.iconCrypto = iconCrypto;
        this.iconFutures = iconFutures;
        this.iconHk = iconHk;
        this.iconHkb = iconHkb;
        this.iconHkf = iconHkf;
        this.iconUs = iconUs;
        this.iconUsb = iconUsb;
        this.iconUsf = iconUsf;
        this.iconVt = iconVt;
        this.layoutCryptoAccount = layoutCryptoAccount;
        this.layoutFuturesAccount = layoutFuturesAccount;
        this.layoutHkAccount = layoutHkAccount;
        this.layoutHkbondAccount = layoutHkbondAccount;
        this.layoutHkfundAccount = layoutHkfundAccount;
        this.layoutUsAccount = layoutUsAccount;
        this.layoutUsbondAccount = layoutUsbondAccount;
        this.layoutUsfundAccount = layoutUsfundAccount;
        this.layoutVtAccount = layoutVtAccount;
        this.pieView = pieView;
        this.moneychange = moneychange;
        this.ptrFrame = ptrFrame;
        this.rate1 = rate1;
        this.rate2 = rate2;
        this.scrollView = scrollView;
        this.stock = stock;
        this.stockHkArrow = stockHkArrow;
        this.stockHkDivider = stockHkDivider;
        this.stockHkbArrow = stockHkbArrow;
        this.stockHkbDivider = stockHkbDivider;
        this.stockHkfArrow = stockHkfArrow;
        this.stockHkfDivider = stockHkfDivider;
        this.stockLayer = stockLayer;
        this.stockTitle = stockTitle;
        this.stockUsArrow = stockUsArrow;
        this.stockUsDivider = stockUsDivider;
        this.stockUsbArrow = stockUsbArrow;
        this.stockUsbDivider = stockUsbDivider;
        this.stockUsbDivider2 = stockUsbDivider2;
        this.stockUsfArrow = stockUsfArrow;
        this.stockUsfDivider = stockUsfDivider;
        this.stockUsfDivider2 = stockUsfDivider2;
        this.stockVtArrow = stockVtArrow;
        this.stockVtDivider = stockVtDivider;
        this.stockVtDivider1 = stockVtDivider1;
        this.tips = tips;
        this.titleBar = titleBar;
        this.titleCrypto = titleCrypto;
        this.titleFutures = titleFutures;
        this.titleHk = titleHk;
        this.titleHkb = titleHkb;
        this.titleHkf = titleHkf;
        this.titleUs = titleUs;
        this.titleUsb = titleUsb;
        this.titleUsf = titleUsf;
        this.titleVt = titleVt;
        this.total = total;
        this.typeText = typeText;
        this.usPercentDown = usPercentDown;
        this.usbPercentDown = usbPercentDown;
        this.usbond = usbond;
        this.usd = usd;
        this.usfPercentDown = usfPercentDown;
        this.usfund = usfund;
        this.vt = vt;
        this.vtPercentDown = vtPercentDown;
    }

    /**
     * Satisfies ViewBinding; the result is the root handed to bind, so after inflate it is the
     * freshly inflated view, not the parent it may have been added to.
     */
    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootLayout;
    }

    /**
     * Inflates activity_accountoverview_new and binds it. Inflation always passes false for
     * attaching, and a true attachToParent is applied afterwards through parent.addView. That
     * makes a non-null parent a precondition when attachToParent is true; with false the parent
     * only supplies layout parameters to the inflater.
     */
    @NonNull
    public static AccountOverviewBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        int layoutId;
        View root;
        // The layout whose ids bind expects; pointing this at another layout only works if that
        // layout has every id bind looks up, with matching view types.
        layoutId = R.layout.activity_accountoverview_new;
        if (!Objects.nonNull(inflater)) {
            root = inflater.inflate(layoutId, parent, false);
        } else {
            // A non-null inflater goes through XMLParseInstrumentation.inflate with the same
            // layout id, parent and false attach flag, so that wrapper performs the inflation.
            root = XMLParseInstrumentation.inflate(inflater, layoutId, parent, false);
        }
        // Adding after inflation keeps root pointing at the inflated view; inflating with attach
        // true would return the parent instead, and bind would then cast the parent to
        // LinearLayout.
        if (attachToParent) {
            parent.addView(root);
        }
        // The view is already in the parent by this point when attachToParent is true, so an
        // exception from bind leaves it added.
        return bind(root);
    }

    /**
     * Looks up each required child of rootView in a fixed order and builds the binding only when
     * every one is found. id is assigned before each lookup, so when a lookup returns null the
     * break leaves id naming exactly that absent view, which the code after the block turns into
     * the error message. Views later in the order are never looked up once one is missing.
     */
    @NonNull
    public static AccountOverviewBinding bind(@NonNull View rootView) {
        int id;
        // The label lets every null check jump to the shared error path with one break; the return
        // at the end of the block is the only exit on success, so leaving the block always means a
        // view was missing.
        missingId: {
            // ViewBindings.findChildViewById searches under rootView for the id and returns null
            // when nothing has it. A view of a different class under the id fails with
            // ClassCastException on assignment rather than reaching the null check.
            id = R.ViewIds.account_flowLayout;
            OverviewFlowLayout accountFlowLayout = ViewBindings.findChildViewById(rootView, id);
            if (accountFlowLayout == null) {
                break missingId;
            }

            id = R.ViewIds.account_title;
            TextView accountTitle = ViewBindings.findChildViewById(rootView, id);
            if (accountTitle == null) {
                break missingId;
            }

            id = R.ViewIds.adviser_container;
            ConstraintLayout adviserContainer = ViewBindings.findChildViewById(rootView, id);
            if (adviserContainer == null) {
                break missingId;
            }

            id = R.ViewIds.adviser_content;
            TextView adviserContent = ViewBindings.findChildViewById(rootView, id);
            if (adviserContent == null) {
                break missingId;
            }

            // Found as a plain View because it is wrapped below rather than stored directly.
            id = R.ViewIds.adviser_customer;
            View adviserCustomer = ViewBindings.findChildViewById(rootView, id);
            if (adviserCustomer == null) {
                break missingId;
            }
            // Runs only after the null check, so PostLongTextBinding.bind never gets a null view;
            // if a later lookup fails, this nested binding is dropped with the other locals.
            PostLongTextBinding binding_adviserCustomer = PostLongTextBinding.bind(adviserCustomer);

            id = R.ViewIds.adviser_image;
            ImageView adviserImage = ViewBindings.findChildViewById(rootView, id);
            if (adviserImage == null) {
                break missingId;
            }

            id = R.ViewIds.adviser_left_bt;
            Button adviserLeftButton = ViewBindings.findChildViewById(rootView, id);
            if (adviserLeftButton == null) {
                break missingId;
            }

            id = R.ViewIds.adviser_right_bt;
            Button adviserRightButton = ViewBindings.findChildViewById(rootView, id);
            if (adviserRightButton == null) {
                break missingId;
            }

            id = R.ViewIds.adviser_title;
            TextView adviserTitle = ViewBindings.findChildViewById(rootView, id);
            if (adviserTitle == null) {
                break missingId;
            }

            id = R.ViewIds.adviser_title_bg;
            View adviserTitleBg = ViewBindings.findChildViewById(rootView, id);
            if (adviserTitleBg == null) {
                break missingId;
            }

            id = R.ViewIds.arrowIV;
            ImageView arrowIv = ViewBindings.findChildViewById(rootView, id);
            if (arrowIv == null) {
                break missingId;
            }

            id = R.ViewIds.bond;
            ConstraintLayout bond = ViewBindings.findChildViewById(rootView, id);
            if (bond == null) {
                break missingId;
            }

            id = R.ViewIds.bond_title;
            TextView bondTitle = ViewBindings.findChildViewById(rootView, id);
            if (bondTitle == null) {
                break missingId;
            }

            id = R.ViewIds.bondaccount_layout;
            // The local spelling bondaccountLayout differs from the field bondAccountLayout; the
            // constructor takes it by position, so the names need not match.
            Layer bondaccountLayout = ViewBindings.findChildViewById(rootView, id);
            if (bondaccountLayout == null) {
                break missingId;
            }

            id = R.ViewIds.bottomTip;
            Layer bottomTip = ViewBindings.findChildViewById(rootView, id);
            if (bottomTip == null) {
                break missingId;
            }

            // Looked up as a LinearLayout; its id container is searched among the root's
            // descendants, not matched against the root itself.
            id = R.ViewIds.container;
            LinearLayout container = ViewBindings.findChildViewById(rootView, id);
            if (container == null) {
                break missingId;
            }

            id = R.ViewIds.crypto;
            ConstraintLayout crypto = ViewBindings.findChildViewById(rootView, id);
            if (crypto == null) {
                break missingId;
            }

            id = R.ViewIds.crypto_arrow;
            ImageView cryptoArrow = ViewBindings.findChildViewById(rootView, id);
            if (cryptoArrow == null) {
                break missingId;
            }

            id = R.ViewIds.crypto_divider;
            View cryptoDivider = ViewBindings.findChildViewById(rootView, id);
            if (cryptoDivider == null) {
                break missingId;
            }

            id = R.ViewIds.crypto_divider2;
            // Looked up as a Space, while crypto_divider just above is a View; each lookup's
            // declared type must match the layout.
            Space cryptoDivider2 = ViewBindings.findChildViewById(rootView, id);
            if (cryptoDivider2 == null) {
                break missingId;
            }

            id = R.ViewIds.crypto_layout;
            Layer cryptoLayout = ViewBindings.findChildViewById(rootView, id);
            if (cryptoLayout == null) {
                break missingId;
            }

            id = R.ViewIds.cryptoMoney;
            CustomTextView cryptoMoney = ViewBindings.findChildViewById(rootView, id);
            if (cryptoMoney == null) {
                break missingId;
            }

            id = R.ViewIds.cryptoPercentDown;
            CustomTextView cryptoPercentDown = ViewBindings.findChildViewById(rootView, id);
            if (cryptoPercentDown == null) {
                break missingId;
            }

            id = R.ViewIds.crypto_title;
            TextView cryptoTitle = ViewBindings.findChildViewById(rootView, id);
            if (cryptoTitle == null) {
                break missingId;
            }

            // Declared as CheckBox, so the layout's eye view has to be a CheckBox or a subclass of
            // it.
            id = R.ViewIds.eye;
            CheckBox eye = ViewBindings.findChildViewById(rootView, id);
            if (eye == null) {
                break missingId;
            }

            id = R.ViewIds.eyeLayout;
            Layer eyeLayout = ViewBindings.findChildViewById(rootView, id);
            if (eyeLayout == null) {
                break missingId;
            }

            id = R.ViewIds.fund;
            ConstraintLayout fund = ViewBindings.findChildViewById(rootView, id);
            if (fund == null) {
                break missingId;
            }

            id = R.ViewIds.fundLayout;
            Layer fundLayout = ViewBindings.findChildViewById(rootView, id);
            if (fundLayout == null) {
                break missingId;
            }

            id = R.ViewIds.fund_title;
            TextView fundTitle = ViewBindings.findChildViewById(rootView, id);
            if (fundTitle == null) {
                break missingId;
            }

            id = R.ViewIds.futures;
            ConstraintLayout futures = ViewBindings.findChildViewById(rootView, id);
            if (futures == null) {
                break missingId;
            }

            id = R.ViewIds.futures_arrow;
            ImageView futuresArrow = ViewBindings.findChildViewById(rootView, id);
            if (futuresArrow == null) {
                break missingId;
            }

            id = R.ViewIds.futures_divider;
            View futuresDivider = ViewBindings.findChildViewById(rootView, id);
            if (futuresDivider == null) {
                break missingId;
            }

            id = R.ViewIds.futures_divider2;
            Space futuresDivider2 = ViewBindings.findChildViewById(rootView, id);
            if (futuresDivider2 == null) {
                break missingId;
            }

            id = R.ViewIds.futures_layout;
            Layer futuresLayout = ViewBindings.findChildViewById(rootView, id);
            if (futuresLayout == null) {
                break missingId;
            }

            id = R.ViewIds.futuresMoney;
            CustomTextView futuresMoney = ViewBindings.findChildViewById(rootView, id);
            if (futuresMoney == null) {
                break missingId;
            }

            id = R.ViewIds.futuresPercentDown;
            CustomTextView futuresPercentDown = ViewBindings.findChildViewById(rootView, id);
            if (futuresPercentDown == null) {
                break missingId;
            }

            id = R.ViewIds.futures_title;
            TextView futuresTitle = ViewBindings.findChildViewById(rootView, id);
            if (futuresTitle == null) {
                break missingId;
            }

            id = R.ViewIds.hkPercentDown;
            CustomTextView hkPercentDown = ViewBindings.findChildViewById(rootView, id);
            if (hkPercentDown == null) {
                break missingId;
            }

            id = R.ViewIds.hkbPercentDown;
            CustomTextView hkbPercentDown = ViewBindings.findChildViewById(rootView, id);
            if (hkbPercentDown == null) {
                break missingId;
            }

            id = R.ViewIds.hkbond;
            CustomTextView hkbond = ViewBindings.findChildViewById(rootView, id);
            if (hkbond == null) {
                break missingId;
            }

            id = R.ViewIds.hkd;
            CustomTextView hkd = ViewBindings.findChildViewById(rootView, id);
            if (hkd == null) {
                break missingId;
            }

            id = R.ViewIds.hkfPercentDown;
            CustomTextView hkfPercentDown = ViewBindings.findChildViewById(rootView, id);
            if (hkfPercentDown == null) {
                break missingId;
            }

            id = R.ViewIds.hkfund;
            CustomTextView hkfund = ViewBindings.findChildViewById(rootView, id);
            if (hkfund == null) {
                break missingId;
            }

            id = R.ViewIds.icon_crypto;
            TextView iconCrypto = ViewBindings.findChildViewById(rootView, id);
            if (iconCrypto == null) {
                break missingId;
            }

            id = R.ViewIds.icon_futures;
            TextView iconFutures = ViewBindings.findChildViewById(rootView, id);
            if (iconFutures == null) {
                break missingId;
            }

            id = R.ViewIds.icon_hk;
            TextView iconHk = ViewBindings.findChildViewById(rootView, id);
            if (iconHk == null) {
                break missingId;
            }

            id = R.ViewIds.icon_hkb;
            TextView iconHkb = ViewBindings.findChildViewById(rootView, id);
            if (iconHkb == null) {
                break missingId;
            }

            id = R.ViewIds.icon_hkf;
            TextView iconHkf = ViewBindings.findChildViewById(rootView, id);
            if (iconHkf == null) {
                break missingId;
            }

            id = R.ViewIds.icon_us;
            TextView iconUs = ViewBindings.findChildViewById(rootView, id);
            if (iconUs == null) {
                break missingId;
            }

            id = R.ViewIds.icon_usb;
            TextView iconUsb = ViewBindings.findChildViewById(rootView, id);
            if (iconUsb == null) {
                break missingId;
            }

            id = R.ViewIds.icon_usf;
            TextView iconUsf = ViewBindings.findChildViewById(rootView, id);
            if (iconUsf == null) {
                break missingId;
            }

            id = R.ViewIds.icon_vt;
            TextView iconVt = ViewBindings.findChildViewById(rootView, id);
            if (iconVt == null) {
                break missingId;
            }

            // The id uses the mixed-case form layout_crypto_Account; renaming it in the layout
            // needs this reference updated too.
            id = R.ViewIds.layout_crypto_Account;
            Layer layoutCryptoAccount = ViewBindings.findChildViewById(rootView, id);
            if (layoutCryptoAccount == null) {
                break missingId;
            }

            id = R.ViewIds.layout_futures_Account;
            Layer layoutFuturesAccount = ViewBindings.findChildViewById(rootView, id);
            if (layoutFuturesAccount == null) {
                break missingId;
            }

            id = R.ViewIds.layout_hkAccount;
            Layer layoutHkAccount = ViewBindings.findChildViewById(rootView, id);
            if (layoutHkAccount == null) {
                break missingId;
            }

            id = R.ViewIds.layout_hkbondAccount;
            Layer layoutHkbondAccount = ViewBindings.findChildViewById(rootView, id);
            if (layoutHkbondAccount == null) {
                break missingId;
            }

            id = R.ViewIds.layout_hkfundAccount;
            Layer layoutHkfundAccount = ViewBindings.findChildViewById(rootView, id);
            if (layoutHkfundAccount == null) {
                break missingId;
            }

            id = R.ViewIds.layout_usAccount;
            Layer layoutUsAccount = ViewBindings.findChildViewById(rootView, id);
            if (layoutUsAccount == null) {
                break missingId;
            }

            id = R.ViewIds.layout_usbondAccount;
            Layer layoutUsbondAccount = ViewBindings.findChildViewById(rootView, id);
            if (layoutUsbondAccount == null) {
                break missingId;
            }

            id = R.ViewIds.layout_usfundAccount;
            Layer layoutUsfundAccount = ViewBindings.findChildViewById(rootView, id);
            if (layoutUsfundAccount == null) {
                break missingId;
            }

            id = R.ViewIds.layout_vtAccount;
            Layer layoutVtAccount = ViewBindings.findChildViewById(rootView, id);
            if (layoutVtAccount == null) {
                break missingId;
            }

            // The id mPieView is stored in the local pieView and the field of the same name.
            id = R.ViewIds.mPieView;
            SkinCompatPieView pieView = ViewBindings.findChildViewById(rootView, id);
            if (pieView == null) {
                break missingId;
            }

            id = R.ViewIds.moneychange;
            Layer moneychange = ViewBindings.findChildViewById(rootView, id);
            if (moneychange == null) {
                break missingId;
            }

            // The pull-to-refresh frame is checked like any other view; it has no special order
            // relative to the views it may contain.
            id = R.ViewIds.ptr_frame;
            PtrClassicFrameLayout ptrFrame = ViewBindings.findChildViewById(rootView, id);
            if (ptrFrame == null) {
                break missingId;
            }

            id = R.ViewIds.rate1;
            TextView rate1 = ViewBindings.findChildViewById(rootView, id);
            if (rate1 == null) {
                break missingId;
            }

            id = R.ViewIds.rate2;
            TextView rate2 = ViewBindings.findChildViewById(rootView, id);
            if (rate2 == null) {
                break missingId;
            }

            // The local is scroll and becomes the scrollView field through its place in the
            // constructor call.
            id = R.ViewIds.scroll;
            ScrollView scroll = ViewBindings.findChildViewById(rootView, id);
            if (scroll == null) {
                break missingId;
            }

            id = R.ViewIds.stock;
            ConstraintLayout stock = ViewBindings.findChildViewById(rootView, id);
            if (stock == null) {
                break missingId;
            }

            id = R.ViewIds.stock_hk_arrow;
            ImageView stockHkArrow = ViewBindings.findChildViewById(rootView, id);
            if (stockHkArrow == null) {
                break missingId;
            }

            id = R.ViewIds.stock_hk_divider;
            View stockHkDivider = ViewBindings.findChildViewById(rootView, id);
            if (stockHkDivider == null) {
                break missingId;
            }

            id = R.ViewIds.stock_hkb_arrow;
            ImageView stockHkbArrow = ViewBindings.findChildViewById(rootView, id);
            if (stockHkbArrow == null) {
                break missingId;
            }

            id = R.ViewIds.stock_hkb_divider;
            View stockHkbDivider = ViewBindings.findChildViewById(rootView, id);
            if (stockHkbDivider == null) {
                break missingId;
            }

            id = R.ViewIds.stock_hkf_arrow;
            ImageView stockHkfArrow = ViewBindings.findChildViewById(rootView, id);
            if (stockHkfArrow == null) {
                break missingId;
            }

            id = R.ViewIds.stock_hkf_divider;
            View stockHkfDivider = ViewBindings.findChildViewById(rootView, id);
            if (stockHkfDivider == null) {
                break missingId;
            }

            id = R.ViewIds.stockLayer;
            Layer stockLayer = ViewBindings.findChildViewById(rootView, id);
            if (stockLayer == null) {
                break missingId;
            }

            id = R.ViewIds.stock_title;
            TextView stockTitle = ViewBindings.findChildViewById(rootView, id);
            if (stockTitle == null) {
                break missingId;
            }

            id = R.ViewIds.stock_us_arrow;
            ImageView stockUsArrow = ViewBindings.findChildViewById(rootView, id);
            if (stockUsArrow == null) {
                break missingId;
            }

            id = R.ViewIds.stock_us_divider;
            View stockUsDivider = ViewBindings.findChildViewById(rootView, id);
            if (stockUsDivider == null) {
                break missingId;
            }

            id = R.ViewIds.stock_usb_arrow;
            ImageView stockUsbArrow = ViewBindings.findChildViewById(rootView, id);
            if (stockUsbArrow == null) {
                break missingId;
            }

            id = R.ViewIds.stock_usb_divider;
            View stockUsbDivider = ViewBindings.findChildViewById(rootView, id);
            if (stockUsbDivider == null) {
                break missingId;
            }

            // Declared as View, unlike stock_usf_divider2 further down, which is looked up as a
            // Space.
            id = R.ViewIds.stock_usb_divider2;
            View stockUsbDivider2 = ViewBindings.findChildViewById(rootView, id);
            if (stockUsbDivider2 == null) {
                break missingId;
            }

            id = R.ViewIds.stock_usf_arrow;
            ImageView stockUsfArrow = ViewBindings.findChildViewById(rootView, id);
            if (stockUsfArrow == null) {
                break missingId;
            }

            id = R.ViewIds.stock_usf_divider;
            View stockUsfDivider = ViewBindings.findChildViewById(rootView, id);
            if (stockUsfDivider == null) {
                break missingId;
            }

            id = R.ViewIds.stock_usf_divider2;
            Space stockUsfDivider2 = ViewBindings.findChildViewById(rootView, id);
            if (stockUsfDivider2 == null) {
                break missingId;
            }

            id = R.ViewIds.stock_vt_arrow;
            ImageView stockVtArrow = ViewBindings.findChildViewById(rootView, id);
            if (stockVtArrow == null) {
                break missingId;
            }

            id = R.ViewIds.stock_vt_divider;
            Space stockVtDivider = ViewBindings.findChildViewById(rootView, id);
            if (stockVtDivider == null) {
                break missingId;
            }

            // The vt row's second spacer uses the suffix 1, and both of its dividers are looked up
            // as Space.
            id = R.ViewIds.stock_vt_divider1;
            Space stockVtDivider1 = ViewBindings.findChildViewById(rootView, id);
            if (stockVtDivider1 == null) {
                break missingId;
            }

            id = R.ViewIds.tips;
            TextView tips = ViewBindings.findChildViewById(rootView, id);
            if (tips == null) {
                break missingId;
            }

            // Declared as HsTitleBar, so the view under titleBar has to be that class or a
            // subclass.
            id = R.ViewIds.titleBar;
            HsTitleBar titleBar = ViewBindings.findChildViewById(rootView, id);
            if (titleBar == null) {
                break missingId;
            }

            id = R.ViewIds.title_crypto;
            TextView titleCrypto = ViewBindings.findChildViewById(rootView, id);
            if (titleCrypto == null) {
                break missingId;
            }

            id = R.ViewIds.title_futures;
            TextView titleFutures = ViewBindings.findChildViewById(rootView, id);
            if (titleFutures == null) {
                break missingId;
            }

            id = R.ViewIds.title_hk;
            TextView titleHk = ViewBindings.findChildViewById(rootView, id);
            if (titleHk == null) {
                break missingId;
            }

            id = R.ViewIds.title_hkb;
            TextView titleHkb = ViewBindings.findChildViewById(rootView, id);
            if (titleHkb == null) {
                break missingId;
            }

            id = R.ViewIds.title_hkf;
            TextView titleHkf = ViewBindings.findChildViewById(rootView, id);
            if (titleHkf == null) {
                break missingId;
            }

            id = R.ViewIds.title_us;
            TextView titleUs = ViewBindings.findChildViewById(rootView, id);
            if (titleUs == null) {
                break missingId;
            }

            id = R.ViewIds.title_usb;
            TextView titleUsb = ViewBindings.findChildViewById(rootView, id);
            if (titleUsb == null) {
                break missingId;
            }

            id = R.ViewIds.title_usf;
            TextView titleUsf = ViewBindings.findChildViewById(rootView, id);
            if (titleUsf == null) {
                break missingId;
            }

            id = R.ViewIds.title_vt;
            TextView titleVt = ViewBindings.findChildViewById(rootView, id);
            if (titleVt == null) {
                break missingId;
            }

            id = R.ViewIds.total;
            CustomTextView total = ViewBindings.findChildViewById(rootView, id);
            if (total == null) {
                break missingId;
            }

            // The id typetv is kept as the local name and lands in the typeText field by position.
            id = R.ViewIds.typetv;
            TextView typetv = ViewBindings.findChildViewById(rootView, id);
            if (typetv == null) {
                break missingId;
            }

            id = R.ViewIds.usPercentDown;
            CustomTextView usPercentDown = ViewBindings.findChildViewById(rootView, id);
            if (usPercentDown == null) {
                break missingId;
            }

            id = R.ViewIds.usbPercentDown;
            CustomTextView usbPercentDown = ViewBindings.findChildViewById(rootView, id);
            if (usbPercentDown == null) {
                break missingId;
            }

            id = R.ViewIds.usbond;
            CustomTextView usbond = ViewBindings.findChildViewById(rootView, id);
            if (usbond == null) {
                break missingId;
            }

            id = R.ViewIds.usd;
            CustomTextView usd = ViewBindings.findChildViewById(rootView, id);
            if (usd == null) {
                break missingId;
            }

            id = R.ViewIds.usfPercentDown;
            CustomTextView usfPercentDown = ViewBindings.findChildViewById(rootView, id);
            if (usfPercentDown == null) {
                break missingId;
            }

            id = R.ViewIds.usfund;
            CustomTextView usfund = ViewBindings.findChildViewById(rootView, id);
            if (usfund == null) {
                break missingId;
            }

            id = R.ViewIds.vt;
            CustomTextView vt = ViewBindings.findChildViewById(rootView, id);
            if (vt == null) {
                break missingId;
            }

            // The final lookup; once it passes, every parameter of the constructor has a non-null
            // value.
            id = R.ViewIds.vtPercentDown;
            CustomTextView vtPercentDown = ViewBindings.findChildViewById(rootView, id);
            if (vtPercentDown == null) {
                break missingId;
            }

            // Reached only when every lookup succeeded. The cast needs the root itself to be a
            // LinearLayout, which no missing-id check covers, so another root type fails here with
            // ClassCastException. Arguments go by position in the constructor's parameter order;
            // the locals scroll, typetv and bondaccountLayout land in scrollView, typeText and
            // bondAccountLayout.
            return new AccountOverviewBinding((LinearLayout) rootView, accountFlowLayout,
                    accountTitle, adviserContainer, adviserContent, binding_adviserCustomer,
                    adviserImage, adviserLeftButton, adviserRightButton, adviserTitle,
                    adviserTitleBg, arrowIv, bond, bondTitle, bondaccountLayout, bottomTip,
                    container, crypto, cryptoArrow, cryptoDivider, cryptoDivider2, cryptoLayout,
                    cryptoMoney, cryptoPercentDown, cryptoTitle, eye, eyeLayout, fund, fundLayout,
                    fundTitle, futures, futuresArrow, futuresDivider, futuresDivider2,
                    futuresLayout, futuresMoney, futuresPercentDown, futuresTitle, hkPercentDown,
                    hkbPercentDown, hkbond, hkd, hkfPercentDown, hkfund, iconCrypto, iconFutures,
                    iconHk, iconHkb, iconHkf, iconUs, iconUsb, iconUsf, iconVt, layoutCryptoAccount,
                    layoutFuturesAccount, layoutHkAccount, layoutHkbondAccount, layoutHkfundAccount,
                    layoutUsAccount, layoutUsbondAccount, layoutUsfundAccount, layoutVtAccount,
                    pieView, moneychange, ptrFrame, rate1, rate2, scroll, stock, stockHkArrow,
                    stockHkDivider, stockHkbArrow, stockHkbDivider, stockHkfArrow, stockHkfDivider,
                    stockLayer, stockTitle, stockUsArrow, stockUsDivider, stockUsbArrow,
                    stockUsbDivider, stockUsbDivider2, stockUsfArrow, stockUsfDivider,
                    stockUsfDivider2, stockVtArrow, stockVtDivider, stockVtDivider1, tips, titleBar,
                    titleCrypto, titleFutures, titleHk, titleHkb, titleHkf, titleUs, titleUsb,
                    titleUsf, titleVt, total, typetv, usPercentDown, usbPercentDown, usbond, usd,
                    usfPercentDown, usfund, vt, vtPercentDown);
        }
        // Runs only after a break, with id still holding the id whose lookup returned null.
        // getResourceName turns it into the full package:type/entry form. Example: if every view
        // up to rate1 is present but rate2 is absent, id is R.ViewIds.rate2 and the message ends
        // with that id's resource name.
        String missingId = rootView.getResources().getResourceName(id);
        // Throwing instead of returning null means callers never get a binding with an unset
        // field; concat appends the resource name to the fixed prefix to form the message.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
