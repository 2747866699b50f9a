/*
 * Both entry points end in the provider's startOptionMainPager call. closeOption forwards to
 * dismissOption, which passes only the context, possibly null, and leaves openMode unread.
 */
package app.quote3;

import android.content.Context;

import com.dordevo.router.provider.quotes.IQuotesOptionProvider;

import org.jetbrains.annotations.Nullable;

public final class QuotesOptionBridge {
	public static void closeOption (
		IQuotesOptionProvider quotesOptionProvider,
		Context context,
		int openMode) {
		QuotesOptionBridge.dismissOption(quotesOptionProvider, context, openMode);
	}

	public static void dismissOption (
		IQuotesOptionProvider quotesOptionProvider,
		@Nullable Context context,
		int openMode) {
		quotesOptionProvider.startOptionMainPager(context);
	}
}
