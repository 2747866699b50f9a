/*
 * Holds typed references to the 34 required child views of a detail layout whose root is a
 * FrameLayout: a dashed line view, a pie chart, a chart frame, a loading-status view, plain
 * divider views and many text views. There is no inflate method, so an instance comes only from
 * bind on a view tree that was inflated elsewhere. bind checks every child id in one fixed order
 * through nested null checks. The first missing child ends the chain, and bind throws a
 * NullPointerException naming that id. Every field is final and set once in the private
 * constructor, so a binding never holds a null view.
 */
package ui.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.dordevo.ipo.ui.widget.DashLineView;
import com.dordevo.ipo.ui.widget.OutlinePieView;
import com.dordevo.ipos.R;
import com.draledor.controls.LoadingStatusView;

@Instrumented
public final class IpoDetailBinding implements ViewBinding {
    /**
     * The view passed to bind, cast to FrameLayout; getRoot returns it.
     */
    @NonNull
    private final FrameLayout rootLayout;

    /**
     * Custom view type: bind throws ClassCastException if the view under R.id.dashView is not a
     * DashLineView.
     */
    @NonNull
    public final DashLineView dashView;

    /**
     * Typed as plain View, so any view class under R.id.divider satisfies bind.
     */
    @NonNull
    public final View divider;

    /**
     * The view under R.id.emptyView must be a LoadingStatusView or a subclass, or the lookup's
     * cast fails.
     */
    @NonNull
    public final LoadingStatusView emptyView;

    /**
     * Must be a FrameLayout; bind finds it separately from pieChartView and does not check how the
     * two are nested.
     */
    @NonNull
    public final FrameLayout flChart;

    /**
     * Custom type; a view under R.id.pieChartView of any other class makes bind throw
     * ClassCastException instead of the missing-view error.
     */
    @NonNull
    public final OutlinePieView pieChartView;

    /**
     * This field and the other TextView fields accept any TextView subclass under their ids.
     */
    @NonNull
    public final TextView tvAllocatedPrOfSubscribe1Lot;

    @NonNull
    public final TextView tvBreakEvenCalculator;

    @NonNull
    public final TextView tvGroupName;

    @NonNull
    public final TextView tvLookUpAnnouncement;

    @NonNull
    public final TextView tvMarketCap;

    @NonNull
    public final TextView tvMinSubscriptionToBeAllocated;

    @NonNull
    public final TextView tvOfferPrice;

    @NonNull
    public final TextView tvPoolA;

    @NonNull
    public final TextView tvPoolB;

    @NonNull
    public final TextView tvPublic;

    @NonNull
    public final TextView tvPublicSuccessfulApplicants;

    @NonNull
    public final TextView tvPublicValidApplicants;

    @NonNull
    public final TextView tvSubscription;

    @NonNull
    public final TextView tvSubscriptionMultiplesA;

    @NonNull
    public final TextView tvSubscriptionMultiplesB;

    @NonNull
    public final TextView tvSubscriptionMultiplesName;

    @NonNull
    public final TextView tvSubscriptionMultiplesOfInt;

    @NonNull
    public final TextView tvSubscriptionMultiplesOfIntName;

    @NonNull
    public final TextView tvSubscriptionMultiplesOfPublic;

    @NonNull
    public final TextView tvSubscriptionMultiplesOfPublicName;

    @NonNull
    public final TextView tvSuccessfulApplicantsA;

    @NonNull
    public final TextView tvSuccessfulApplicantsB;

    @NonNull
    public final TextView tvSuccessfulApplicantsName;

    @NonNull
    public final TextView tvValidApplicantsA;

    @NonNull
    public final TextView tvValidApplicantsB;

    @NonNull
    public final TextView tvValidApplicantsName;

    @NonNull
    public final TextView tvValuePetLot;

    /**
     * Like divider, typed as plain View, so any view class is accepted.
     */
    @NonNull
    public final View viewPublic;

    /**
     * The last id bind checks, so it is found only after all 33 earlier lookups succeed.
     */
    @NonNull
    public final View viewSubscription;

    /**
     * Private, so bind is the only way to build an instance; the argument order matches the lookup
     * order in bind.
     */
    private IpoDetailBinding(@NonNull FrameLayout rootLayout, @NonNull DashLineView dashView, @NonNull View divider, @NonNull LoadingStatusView emptyView, @NonNull FrameLayout flChart, @NonNull OutlinePieView pieChartView, @NonNull TextView tvAllocatedPrOfSubscribe1Lot, @NonNull TextView tvBreakEvenCalculator, @NonNull TextView tvGroupName, @NonNull TextView tvLookUpAnnouncement, @NonNull TextView tvMarketCap, @NonNull TextView tvMinSubscriptionToBeAllocated, @NonNull TextView tvOfferPrice, @NonNull TextView tvPoolA, @NonNull TextView tvPoolB, @NonNull TextView tvPublic, @NonNull TextView tvPublicSuccessfulApplicants, @NonNull TextView tvPublicValidApplicants, @NonNull TextView tvSubscription, @NonNull TextView tvSubscriptionMultiplesA, @NonNull TextView tvSubscriptionMultiplesB, @NonNull TextView tvSubscriptionMultiplesName, @NonNull TextView tvSubscriptionMultiplesOfInt, @NonNull TextView tvSubscriptionMultiplesOfIntName, @NonNull TextView tvSubscriptionMultiplesOfPublic, @NonNull TextView tvSubscriptionMultiplesOfPublicName, @NonNull TextView tvSuccessfulApplicantsA, @NonNull TextView tvSuccessfulApplicantsB, @NonNull TextView tvSuccessfulApplicantsName, @NonNull TextView tvValidApplicantsA, @NonNull TextView tvValidApplicantsB, @NonNull TextView tvValidApplicantsName, @NonNull TextView tvValuePetLot, @NonNull View viewPublic, @NonNull View viewSubscription) {
        this.rootLayout = rootLayout;
        this.dashView = dashView;
        this.divider = divider;
        this.emptyView = emptyView;
        this.flChart = flChart;
        this.pieChartView = pieChartView;
        this.tvAllocatedPrOfSubscribe1Lot = tvAllocatedPrOfSubscribe1Lot;
        this.tvBreakEvenCalculator = tvBreakEvenCalculator;
        this.tvGroupName = tvGroupName;
        this.tvLookUpAnnouncement = tvLookUpAnnouncement;
        this.tvMarketCap = tvMarketCap;
        this.tvMinSubscriptionToBeAllocated = tvMinSubscriptionToBeAllocated;
        this.tvOfferPrice = tvOfferPrice;
        this.tvPoolA = tvPoolA;
        this.tvPoolB = tvPoolB;
        this.tvPublic = tvPublic;
        this.tvPublicSuccessfulApplicants = tvPublicSuccessfulApplicants;
        this.tvPublicValidApplicants = tvPublicValidApplicants;
        this.tvSubscription = tvSubscription;
        this.tvSubscriptionMultiplesA = tvSubscriptionMultiplesA;
        this.tvSubscriptionMultiplesB = tvSubscriptionMultiplesB;
        this.tvSubscriptionMultiplesName = tvSubscriptionMultiplesName;
        this.tvSubscriptionMultiplesOfInt = tvSubscriptionMultiplesOfInt;
        this.tvSubscriptionMultiplesOfIntName = tvSubscriptionMultiplesOfIntName;
        this.tvSubscriptionMultiplesOfPublic = tvSubscriptionMultiplesOfPublic;
        this.tvSubscriptionMultiplesOfPublicName = tvSubscriptionMultiplesOfPublicName;
        this.tvSuccessfulApplicantsA = tvSuccessfulApplicantsA;
        this.tvSuccessfulApplicantsB = tvSuccessfulApplicantsB;
        this.tvSuccessfulApplicantsName = tvSuccessfulApplicantsName;
        this.tvValidApplicantsA = tvValidApplicantsA;
        this.tvValidApplicantsB = tvValidApplicantsB;
        this.tvValidApplicantsName = tvValidApplicantsName;
        this.tvValuePetLot = tvValuePetLot;
        this.viewPublic = viewPublic;
        this.viewSubscription = viewSubscription;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        // Returns the same object passed to bind, not a copy or a looked-up child.
        return rootLayout;
    }

    @NonNull
    public static IpoDetailBinding bind(@NonNull View view) {
        // Holds the id of the first required view that could not be found
        int dashView = R.id.dashView;
        // First check. If it fails, dashView still holds R.id.dashView and control drops straight
        // to the throw.
        DashLineView dashViewId = (DashLineView) ViewBindings.findChildViewById(view, dashView);
        if (dashViewId != null) {
            int divider = R.id.divider;
            // Plain View lookup, so no cast can fail here; only a null result stops the chain.
            View dividerView = ViewBindings.findChildViewById(view, divider);
            if (dividerView != null) {
                int emptyView = R.id.emptyView;
                // A view of the wrong class under this id fails with ClassCastException, which the
                // null check never sees.
                LoadingStatusView emptyViewId = ViewBindings.findChildViewById(view, emptyView);
                if (emptyViewId != null) {
                    int flChart = R.id.flChart;
                    FrameLayout flChartView = ViewBindings.findChildViewById(view, flChart);
                    if (flChartView != null) {
                        int pieChartView = R.id.pieChartView;
                        // The explicit cast makes the type rule visible: the view under
                        // R.id.pieChartView must be an OutlinePieView.
                        OutlinePieView pieChartViewId = (OutlinePieView) ViewBindings.findChildViewById(view, pieChartView);
                        if (pieChartViewId != null) {
                            int tvAllocatedPrOfSubscribe1Lot = R.id.tvAllocatedPrOfSubscribe1Lot;
                            // From here on each lookup is a TextView, and the pattern repeats:
                            // look up, null-check, descend, or record the id in the matching else
                            // branch.
                            TextView tvAllocatedPrOfSubscribe1LotId = (TextView) ViewBindings.findChildViewById(view, tvAllocatedPrOfSubscribe1Lot);
                            if (tvAllocatedPrOfSubscribe1LotId != null) {
                                int tvBreakEvenCalculator = R.id.tvBreakEvenCalculator;
                                TextView tvBreakEvenCalculatorId = (TextView) ViewBindings.findChildViewById(view, tvBreakEvenCalculator);
                                if (tvBreakEvenCalculatorId != null) {
                                    int tvGroupName = R.id.tvGroupName;
                                    TextView tvGroupNameId = (TextView) ViewBindings.findChildViewById(view, tvGroupName);
                                    if (tvGroupNameId != null) {
                                        int tvLookUpAnnouncement = R.id.tvLookUpAnnouncement;
                                        TextView tvLookUpAnnouncementId = (TextView) ViewBindings.findChildViewById(view, tvLookUpAnnouncement);
                                        if (tvLookUpAnnouncementId != null) {
                                            int tvMarketCap = R.id.tvMarketCap;
                                            TextView tvMarketCapId = (TextView) ViewBindings.findChildViewById(view, tvMarketCap);
                                            if (tvMarketCapId != null) {
                                                int tvMinSubscriptionToBeAllocated = R.id.tvMinSubscriptionToBeAllocated;
                                                TextView tvMinSubscriptionToBeAllocatedId = (TextView) ViewBindings.findChildViewById(view, tvMinSubscriptionToBeAllocated);
                                                if (tvMinSubscriptionToBeAllocatedId != null) {
                                                    int tvOfferPrice = R.id.tvOfferPrice;
                                                    TextView tvOfferPriceId = (TextView) ViewBindings.findChildViewById(view, tvOfferPrice);
                                                    // Reached only when the first eleven views were
                                                    // found.
                                                    if (tvOfferPriceId != null) {
                                                        int tvPoolA = R.id.tvPoolA;
                                                        TextView tvPoolAId = (TextView) ViewBindings.findChildViewById(view, tvPoolA);
                                                        if (tvPoolAId != null) {
                                                            int tvPoolB = R.id.tvPoolB;
                                                            TextView tvPoolBId = (TextView) ViewBindings.findChildViewById(view, tvPoolB);
                                                            if (tvPoolBId != null) {
                                                                int tvPublic = R.id.tvPublic;
                                                                TextView tvPublicId = (TextView) ViewBindings.findChildViewById(view, tvPublic);
                                                                if (tvPublicId != null) {
                                                                    int tvPublicSuccessfulApplicants = R.id.tvPublicSuccessfulApplicants;
                                                                    TextView tvPublicSuccessfulApplicantsId = (TextView) ViewBindings.findChildViewById(view, tvPublicSuccessfulApplicants);
                                                                    if (tvPublicSuccessfulApplicantsId != null) {
                                                                        int tvPublicValidApplicants = R.id.tvPublicValidApplicants;
                                                                        TextView tvPublicValidApplicantsId = (TextView) ViewBindings.findChildViewById(view, tvPublicValidApplicants);
                                                                        if (tvPublicValidApplicantsId != null) {
                                                                            int tvSubscription = R.id.tvSubscription;
                                                                            TextView tvSubscriptionId = (TextView) ViewBindings.findChildViewById(view, tvSubscription);
                                                                            // Halfway point: 18 lookups have run when this check
                                                                            // passes.
                                                                            if (tvSubscriptionId != null) {
                                                                                int tvSubscriptionMultiplesA = R.id.tvSubscriptionMultiplesA;
                                                                                TextView tvSubscriptionMultiplesAId = (TextView) ViewBindings.findChildViewById(view, tvSubscriptionMultiplesA);
                                                                                if (tvSubscriptionMultiplesAId != null) {
                                                                                    int tvSubscriptionMultiplesB = R.id.tvSubscriptionMultiplesB;
                                                                                    TextView tvSubscriptionMultiplesBId = (TextView) ViewBindings.findChildViewById(view, tvSubscriptionMultiplesB);
                                                                                    if (tvSubscriptionMultiplesBId != null) {
                                                                                        int tvSubscriptionMultiplesName = R.id.tvSubscriptionMultiplesName;
                                                                                        TextView tvSubscriptionMultiplesNameId = (TextView) ViewBindings.findChildViewById(view, tvSubscriptionMultiplesName);
                                                                                        if (tvSubscriptionMultiplesNameId != null) {
                                                                                            int tvSubscriptionMultiplesOfInt = R.id.tvSubscriptionMultiplesOfInt;
                                                                                            TextView tvSubscriptionMultiplesOfIntId = (TextView) ViewBindings.findChildViewById(view, tvSubscriptionMultiplesOfInt);
                                                                                            if (tvSubscriptionMultiplesOfIntId != null) {
                                                                                                int tvSubscriptionMultiplesOfIntName = R.id.tvSubscriptionMultiplesOfIntName;
                                                                                                TextView tvSubscriptionMultiplesOfIntNameId = (TextView) ViewBindings.findChildViewById(view, tvSubscriptionMultiplesOfIntName);
                                                                                                if (tvSubscriptionMultiplesOfIntNameId != null) {
                                                                                                    int tvSubscriptionMultiplesOfPublic = R.id.tvSubscriptionMultiplesOfPublic;
                                                                                                    TextView tvSubscriptionMultiplesOfPublicId = (TextView) ViewBindings.findChildViewById(view, tvSubscriptionMultiplesOfPublic);
                                                                                                    if (tvSubscriptionMultiplesOfPublicId != null) {
                                                                                                        int tvSubscriptionMultiplesOfPublicName = R.id.tvSubscriptionMultiplesOfPublicName;
                                                                                                        TextView tvSubscriptionMultiplesOfPublicNameId = (TextView) ViewBindings.findChildViewById(view, tvSubscriptionMultiplesOfPublicName);
                                                                                                        // The name pairs nest in order: each check here runs
                                                                                                        // only after its partner above was found.
                                                                                                        if (tvSubscriptionMultiplesOfPublicNameId != null) {
                                                                                                            int tvSuccessfulApplicantsA = R.id.tvSuccessfulApplicantsA;
                                                                                                            TextView tvSuccessfulApplicantsAId = (TextView) ViewBindings.findChildViewById(view, tvSuccessfulApplicantsA);
                                                                                                            if (tvSuccessfulApplicantsAId != null) {
                                                                                                                int tvSuccessfulApplicantsB = R.id.tvSuccessfulApplicantsB;
                                                                                                                TextView tvSuccessfulApplicantsBId = (TextView) ViewBindings.findChildViewById(view, tvSuccessfulApplicantsB);
                                                                                                                if (tvSuccessfulApplicantsBId != null) {
                                                                                                                    int tvSuccessfulApplicantsName = R.id.tvSuccessfulApplicantsName;
                                                                                                                    TextView tvSuccessfulApplicantsNameId = (TextView) ViewBindings.findChildViewById(view, tvSuccessfulApplicantsName);
                                                                                                                    if (tvSuccessfulApplicantsNameId != null) {
                                                                                                                        int tvValidApplicantsA = R.id.tvValidApplicantsA;
                                                                                                                        TextView tvValidApplicantsAId = (TextView) ViewBindings.findChildViewById(view, tvValidApplicantsA);
                                                                                                                        if (tvValidApplicantsAId != null) {
                                                                                                                            int tvValidApplicantsB = R.id.tvValidApplicantsB;
                                                                                                                            TextView tvValidApplicantsBId = (TextView) ViewBindings.findChildViewById(view, tvValidApplicantsB);
                                                                                                                            if (tvValidApplicantsBId != null) {
                                                                                                                                int tvValidApplicantsName = R.id.tvValidApplicantsName;
                                                                                                                                TextView tvValidApplicantsNameId = (TextView) ViewBindings.findChildViewById(view, tvValidApplicantsName);
                                                                                                                                if (tvValidApplicantsNameId != null) {
                                                                                                                                    int tvValuePetLot = R.id.tvValuePetLot;
                                                                                                                                    TextView tvValuePetLotId = (TextView) ViewBindings.findChildViewById(view, tvValuePetLot);
                                                                                                                                    // The 32nd check; only viewPublic and
                                                                                                                                    // viewSubscription remain after it.
                                                                                                                                    if (tvValuePetLotId != null) {
                                                                                                                                        int viewPublic = R.id.viewPublic;
                                                                                                                                        View viewPublicId = ViewBindings.findChildViewById(view, viewPublic);
                                                                                                                                        if (viewPublicId != null) {
                                                                                                                                            int viewSubscription = R.id.viewSubscription;
                                                                                                                                            View viewSubscriptionId = ViewBindings.findChildViewById(view, viewSubscription);
                                                                                                                                            // Only when all 34 lookups succeed is the binding
                                                                                                                                            // built; the root cast can still throw
                                                                                                                                            // ClassCastException here if view is not a
                                                                                                                                            // FrameLayout.
                                                                                                                                            if (viewSubscriptionId != null) {
                                                                                                                                                // Arguments are passed in the same order as the
                                                                                                                                                // constructor's parameters; swapping two same-typed
                                                                                                                                                // TextView arguments would still compile but bind
                                                                                                                                                // the wrong views.
                                                                                                                                                return new IpoDetailBinding((FrameLayout) view, dashViewId, dividerView, emptyViewId, flChartView, pieChartViewId, tvAllocatedPrOfSubscribe1LotId, tvBreakEvenCalculatorId, tvGroupNameId, tvLookUpAnnouncementId, tvMarketCapId, tvMinSubscriptionToBeAllocatedId, tvOfferPriceId, tvPoolAId, tvPoolBId, tvPublicId, tvPublicSuccessfulApplicantsId, tvPublicValidApplicantsId, tvSubscriptionId, tvSubscriptionMultiplesAId, tvSubscriptionMultiplesBId, tvSubscriptionMultiplesNameId, tvSubscriptionMultiplesOfIntId, tvSubscriptionMultiplesOfIntNameId, tvSubscriptionMultiplesOfPublicId, tvSubscriptionMultiplesOfPublicNameId, tvSuccessfulApplicantsAId, tvSuccessfulApplicantsBId, tvSuccessfulApplicantsNameId, tvValidApplicantsAId, tvValidApplicantsBId, tvValidApplicantsNameId, tvValuePetLotId, viewPublicId, viewSubscriptionId);
                                                                                                                                            } else {
                                                                                                                                                // Deepest miss: all 33 earlier views exist and only
                                                                                                                                                // viewSubscription is absent.
                                                                                                                                                dashView = viewSubscription;
                                                                                                                                            }
                                                                                                                                        } else {
                                                                                                                                            // Each else sets dashView to the id checked at that
                                                                                                                                            // depth, and the nested blocks then close with no
                                                                                                                                            // more work until the throw.
                                                                                                                                            dashView = viewPublic;
                                                                                                                                        }
                                                                                                                                    } else {
                                                                                                                                        // Example: everything through tvValidApplicantsName
                                                                                                                                        // found but tvValuePetLot missing stores
                                                                                                                                        // R.id.tvValuePetLot, so the message ends in
                                                                                                                                        // id/tvValuePetLot.
                                                                                                                                        dashView = tvValuePetLot;
                                                                                                                                    }
                                                                                                                                } else {
                                                                                                                                    dashView = tvValidApplicantsName;
                                                                                                                                }
                                                                                                                            } else {
                                                                                                                                dashView = tvValidApplicantsB;
                                                                                                                            }
                                                                                                                        } else {
                                                                                                                            dashView = tvValidApplicantsA;
                                                                                                                        }
                                                                                                                    } else {
                                                                                                                        dashView = tvSuccessfulApplicantsName;
                                                                                                                    }
                                                                                                                } else {
                                                                                                                    dashView = tvSuccessfulApplicantsB;
                                                                                                                }
                                                                                                            } else {
                                                                                                                // Records the first of the successful-applicant ids,
                                                                                                                // checked right after the subscription-multiples
                                                                                                                // group.
                                                                                                                dashView = tvSuccessfulApplicantsA;
                                                                                                            }
                                                                                                        } else {
                                                                                                            dashView = tvSubscriptionMultiplesOfPublicName;
                                                                                                        }
                                                                                                    } else {
                                                                                                        dashView = tvSubscriptionMultiplesOfPublic;
                                                                                                    }
                                                                                                } else {
                                                                                                    dashView = tvSubscriptionMultiplesOfIntName;
                                                                                                }
                                                                                            } else {
                                                                                                dashView = tvSubscriptionMultiplesOfInt;
                                                                                            }
                                                                                        } else {
                                                                                            dashView = tvSubscriptionMultiplesName;
                                                                                        }
                                                                                    } else {
                                                                                        dashView = tvSubscriptionMultiplesB;
                                                                                    }
                                                                                } else {
                                                                                    // Records the first of the subscription-multiples
                                                                                    // ids; the later ids in that group were never looked
                                                                                    // up.
                                                                                    dashView = tvSubscriptionMultiplesA;
                                                                                }
                                                                            } else {
                                                                                dashView = tvSubscription;
                                                                            }
                                                                        } else {
                                                                            dashView = tvPublicValidApplicants;
                                                                        }
                                                                    } else {
                                                                        dashView = tvPublicSuccessfulApplicants;
                                                                    }
                                                                } else {
                                                                    dashView = tvPublic;
                                                                }
                                                            } else {
                                                                // Example: dashView through tvPoolA found but
                                                                // tvPoolB missing; the resource name of R.id.tvPoolB
                                                                // goes into the message.
                                                                dashView = tvPoolB;
                                                            }
                                                        } else {
                                                            dashView = tvPoolA;
                                                        }
                                                    } else {
                                                        dashView = tvOfferPrice;
                                                    }
                                                } else {
                                                    dashView = tvMinSubscriptionToBeAllocated;
                                                }
                                            } else {
                                                // Reached when the first nine lookups succeeded and
                                                // tvMarketCap returned null.
                                                dashView = tvMarketCap;
                                            }
                                        } else {
                                            dashView = tvLookUpAnnouncement;
                                        }
                                    } else {
                                        dashView = tvGroupName;
                                    }
                                } else {
                                    dashView = tvBreakEvenCalculator;
                                }
                            } else {
                                // The first TextView miss: the chart and status views above were
                                // all found.
                                dashView = tvAllocatedPrOfSubscribe1Lot;
                            }
                        } else {
                            dashView = pieChartView;
                        }
                    } else {
                        dashView = flChart;
                    }
                } else {
                    // dashView and divider were found but emptyView was not.
                    dashView = emptyView;
                }
            } else {
                // The shallowest else branch; a miss on the very first lookup has no else and
                // keeps the original R.id.dashView.
                dashView = divider;
            }
        }

        // getResourceName turns the stored int into its package:type/entry name, so the message
        // shows a readable id.
        String missingId = view.getResources().getResourceName(dashView);
        // Always thrown on this path; the only successful exit is the return inside the innermost
        // block.
        throw new NullPointerException("Missing required view with ID: " + missingId);
    }
}
