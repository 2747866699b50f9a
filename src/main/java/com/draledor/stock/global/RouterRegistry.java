/*
 * Registers many modules' ARouter route-root and provider-group classes when the class is
 * initialized, by passing each class literal to ARouterCollect in one long fixed sequence. The
 * class has no fields or methods, so its only effect is the static block. The JVM runs that block
 * at most once per class loader, the first time RouterRegistry is initialized. Each call sits in
 * its own try, so an IllegalAccessError from one module is printed and the remaining registrations
 * still run.
 */
package com.draledor.stock.global;

import com.alibaba.android.arouter.routes.ARouter$$Providers$$appcore;
import com.alibaba.android.arouter.routes.ARouter$$Providers$$appsflyer;
import com.alibaba.android.arouter.routes.ARouter$$Providers$$ark;
import com.alibaba.android.arouter.routes.ARouter$$Providers$$arouterapi;
import com.alibaba.android.arouter.routes.ARouter$$Providers$$brokerranking;
import com.alibaba.android.arouter.routes.ARouter$$Providers$$common;
import com.alibaba.android.arouter.routes.ARouter$$Providers$$community;
import com.alibaba.android.arouter.routes.ARouter$$Providers$$course;
import com.alibaba.android.arouter.routes.ARouter$$Providers$$hsads;
import com.alibaba.android.arouter.routes.ARouter$$Providers$$hscapitalflow;
import com.alibaba.android.arouter.routes.ARouter$$Providers$$hsetf;
import com.alibaba.android.arouter.routes.ARouter$$Providers$$ipos;
import com.alibaba.android.arouter.routes.ARouter$$Providers$$library;
import com.alibaba.android.arouter.routes.ARouter$$Providers$$live;
import com.alibaba.android.arouter.routes.ARouter$$Providers$$marketcrypto;
import com.alibaba.android.arouter.routes.ARouter$$Providers$$marketmonitor;
import com.alibaba.android.arouter.routes.ARouter$$Providers$$me;
import com.alibaba.android.arouter.routes.ARouter$$Providers$$messagecenter;
import com.alibaba.android.arouter.routes.ARouter$$Providers$$news;
import com.alibaba.android.arouter.routes.ARouter$$Providers$$notes;
import com.alibaba.android.arouter.routes.ARouter$$Providers$$pla;
import com.alibaba.android.arouter.routes.ARouter$$Providers$$positionchange;
import com.alibaba.android.arouter.routes.ARouter$$Providers$$post;
import com.alibaba.android.arouter.routes.ARouter$$Providers$$quotes;
import com.alibaba.android.arouter.routes.ARouter$$Providers$$quotescommon;
import com.alibaba.android.arouter.routes.ARouter$$Providers$$quotesdetail;
import com.alibaba.android.arouter.routes.ARouter$$Providers$$quotesoption;
import com.alibaba.android.arouter.routes.ARouter$$Providers$$quotesrankings;
import com.alibaba.android.arouter.routes.ARouter$$Providers$$quoteswatchlist;
import com.alibaba.android.arouter.routes.ARouter$$Providers$$screener;
import com.alibaba.android.arouter.routes.ARouter$$Providers$$search;
import com.alibaba.android.arouter.routes.ARouter$$Providers$$settings;
import com.alibaba.android.arouter.routes.ARouter$$Providers$$staragency;
import com.alibaba.android.arouter.routes.ARouter$$Providers$$topic;
import com.alibaba.android.arouter.routes.ARouter$$Providers$$trade;
import com.alibaba.android.arouter.routes.ARouter$$Providers$$tradeaccount;
import com.alibaba.android.arouter.routes.ARouter$$Providers$$tradeanalysis;
import com.alibaba.android.arouter.routes.ARouter$$Providers$$tradeorder;
import com.alibaba.android.arouter.routes.ARouter$$Providers$$valuation;
import com.alibaba.android.arouter.routes.ARouter$$Providers$$warrant;
import com.alibaba.android.arouter.routes.ARouter$$Providers$$watchlistcore;
import com.alibaba.android.arouter.routes.ARouter$$Providers$$wealth;
import com.alibaba.android.arouter.routes.ARouter$$Providers$$web;
import com.alibaba.android.arouter.routes.ARouter$$Root$$appcore;
import com.alibaba.android.arouter.routes.ARouter$$Root$$appsflyer;
import com.alibaba.android.arouter.routes.ARouter$$Root$$ark;
import com.alibaba.android.arouter.routes.ARouter$$Root$$arouterapi;
import com.alibaba.android.arouter.routes.ARouter$$Root$$brokerranking;
import com.alibaba.android.arouter.routes.ARouter$$Root$$common;
import com.alibaba.android.arouter.routes.ARouter$$Root$$community;
import com.alibaba.android.arouter.routes.ARouter$$Root$$course;
import com.alibaba.android.arouter.routes.ARouter$$Root$$hsads;
import com.alibaba.android.arouter.routes.ARouter$$Root$$hscapitalflow;
import com.alibaba.android.arouter.routes.ARouter$$Root$$hsetf;
import com.alibaba.android.arouter.routes.ARouter$$Root$$ipos;
import com.alibaba.android.arouter.routes.ARouter$$Root$$library;
import com.alibaba.android.arouter.routes.ARouter$$Root$$live;
import com.alibaba.android.arouter.routes.ARouter$$Root$$marketcrypto;
import com.alibaba.android.arouter.routes.ARouter$$Root$$marketmonitor;
import com.alibaba.android.arouter.routes.ARouter$$Root$$me;
import com.alibaba.android.arouter.routes.ARouter$$Root$$messagecenter;
import com.alibaba.android.arouter.routes.ARouter$$Root$$news;
import com.alibaba.android.arouter.routes.ARouter$$Root$$notes;
import com.alibaba.android.arouter.routes.ARouter$$Root$$pla;
import com.alibaba.android.arouter.routes.ARouter$$Root$$positionchange;
import com.alibaba.android.arouter.routes.ARouter$$Root$$post;
import com.alibaba.android.arouter.routes.ARouter$$Root$$quotes;
import com.alibaba.android.arouter.routes.ARouter$$Root$$quotescommon;
import com.alibaba.android.arouter.routes.ARouter$$Root$$quotesdetail;
import com.alibaba.android.arouter.routes.ARouter$$Root$$quotesoption;
import com.alibaba.android.arouter.routes.ARouter$$Root$$quotesrankings;
import com.alibaba.android.arouter.routes.ARouter$$Root$$quoteswatchlist;
import com.alibaba.android.arouter.routes.ARouter$$Root$$screener;
import com.alibaba.android.arouter.routes.ARouter$$Root$$search;
import com.alibaba.android.arouter.routes.ARouter$$Root$$settings;
import com.alibaba.android.arouter.routes.ARouter$$Root$$staragency;
import com.alibaba.android.arouter.routes.ARouter$$Root$$topic;
import com.alibaba.android.arouter.routes.ARouter$$Root$$trade;
import com.alibaba.android.arouter.routes.ARouter$$Root$$tradeaccount;
import com.alibaba.android.arouter.routes.ARouter$$Root$$tradeanalysis;
import com.alibaba.android.arouter.routes.ARouter$$Root$$tradeorder;
import com.alibaba.android.arouter.routes.ARouter$$Root$$valuation;
import com.alibaba.android.arouter.routes.ARouter$$Root$$warrant;
import com.alibaba.android.arouter.routes.ARouter$$Root$$watchlistcore;
import com.alibaba.android.arouter.routes.ARouter$$Root$$wealth;
import com.alibaba.android.arouter.routes.ARouter$$Root$$web;

/**
 * Nothing here runs until the class is initialized. Importing RouterRegistry or evaluating
 * RouterRegistry.class does not do that, while Class.forName with initialization enabled does, so
 * any caller that needs these registrations made must force initialization first.
 */
public class RouterRegistry {

    // 注册各模块生成的 ARouter 路由根与 Provider 分组
    static {
        // Every block has the same shape: try one collect call, catch only IllegalAccessError,
        // print it and move on. Separate try blocks matter here, because one shared try would
        // abandon every registration after the first failure.
        try {
            // collectIRouteRoot receives a module's Root class and collectIProviderGroup its
            // Providers class. The argument is a Class object, so resolving the literal happens at
            // this call, and a linkage problem with that class surfaces here rather than later.
            ARouterCollect.collectIRouteRoot(ARouter$$Root$$appcore.class);
        } catch (IllegalAccessError e) {
            // printStackTrace writes to System.err, which Android forwards to logcat. Nothing is
            // rethrown, so a failed module simply stays unregistered and class initialization
            // carries on with the next call.
            e.printStackTrace();
        }
        try {
            // appcore's provider group follows its route root directly. The sequence as a whole
            // interleaves the two kinds of call rather than doing all roots first.
            ARouterCollect.collectIProviderGroup(ARouter$$Providers$$appcore.class);
        } catch (IllegalAccessError e) {
            // Only IllegalAccessError is caught. Any other Throwable escapes the static block,
            // such as NoClassDefFoundError when a module's class is absent at run time. The JVM
            // then wraps it in ExceptionInInitializerError, and every later attempt to use
            // RouterRegistry throws NoClassDefFoundError.
            e.printStackTrace();
        }
        try {
            // screener's provider group is registered here, while its route root comes only among
            // the last calls. A module's two classes are therefore not registered together, nor
            // always root first.
            ARouterCollect.collectIProviderGroup(ARouter$$Providers$$screener.class);
        } catch (IllegalAccessError e) {
            e.printStackTrace();
        }
        try {
            // quotesoption is the same case as screener: its provider group goes in early and its
            // route root much later.
            ARouterCollect.collectIProviderGroup(ARouter$$Providers$$quotesoption.class);
        } catch (IllegalAccessError e) {
            e.printStackTrace();
        }
        try {
            // appsflyer, like appcore and hsetf, has its route root and provider group in adjacent
            // blocks. Nothing ties the two together, so deleting one block leaves the other call
            // in place.
            ARouterCollect.collectIRouteRoot(ARouter$$Root$$appsflyer.class);
        } catch (IllegalAccessError e) {
            e.printStackTrace();
        }
        try {
            ARouterCollect.collectIProviderGroup(ARouter$$Providers$$appsflyer.class);
        } catch (IllegalAccessError e) {
            e.printStackTrace();
        }
        try {
            ARouterCollect.collectIRouteRoot(ARouter$$Root$$hsetf.class);
        } catch (IllegalAccessError e) {
            e.printStackTrace();
        }
        try {
            ARouterCollect.collectIProviderGroup(ARouter$$Providers$$hsetf.class);
        } catch (IllegalAccessError e) {
            e.printStackTrace();
        }
        try {
            ARouterCollect.collectIProviderGroup(ARouter$$Providers$$warrant.class);
        } catch (IllegalAccessError e) {
            e.printStackTrace();
        }
        try {
            ARouterCollect.collectIProviderGroup(ARouter$$Providers$$quotesrankings.class);
        } catch (IllegalAccessError e) {
            e.printStackTrace();
        }
        try {
            // Deleting a module from the build means deleting its two imports as well as its
            // blocks, because an import of a class that no longer exists fails compilation.
            ARouterCollect.collectIRouteRoot(ARouter$$Root$$course.class);
        } catch (IllegalAccessError e) {
            e.printStackTrace();
        }
        try {
            ARouterCollect.collectIProviderGroup(ARouter$$Providers$$library.class);
        } catch (IllegalAccessError e) {
            e.printStackTrace();
        }
        try {
            ARouterCollect.collectIProviderGroup(ARouter$$Providers$$topic.class);
        } catch (IllegalAccessError e) {
            e.printStackTrace();
        }
        try {
            ARouterCollect.collectIProviderGroup(ARouter$$Providers$$marketcrypto.class);
        } catch (IllegalAccessError e) {
            e.printStackTrace();
        }
        try {
            ARouterCollect.collectIRouteRoot(ARouter$$Root$$staragency.class);
        } catch (IllegalAccessError e) {
            e.printStackTrace();
        }
        try {
            ARouterCollect.collectIProviderGroup(ARouter$$Providers$$me.class);
        } catch (IllegalAccessError e) {
            e.printStackTrace();
        }
        try {
            ARouterCollect.collectIProviderGroup(ARouter$$Providers$$quotescommon.class);
        } catch (IllegalAccessError e) {
            e.printStackTrace();
        }
        try {
            // valuation and trade register their route roots back to back here. Their provider
            // groups come only in the last third of the sequence.
            ARouterCollect.collectIRouteRoot(ARouter$$Root$$valuation.class);
        } catch (IllegalAccessError e) {
            e.printStackTrace();
        }
        try {
            ARouterCollect.collectIRouteRoot(ARouter$$Root$$trade.class);
        } catch (IllegalAccessError e) {
            e.printStackTrace();
        }
        try {
            ARouterCollect.collectIProviderGroup(ARouter$$Providers$$hscapitalflow.class);
        } catch (IllegalAccessError e) {
            e.printStackTrace();
        }
        try {
            // hsads registers its route root early, while its provider group is one of the last
            // three calls.
            ARouterCollect.collectIRouteRoot(ARouter$$Root$$hsads.class);
        } catch (IllegalAccessError e) {
            e.printStackTrace();
        }
        try {
            ARouterCollect.collectIRouteRoot(ARouter$$Root$$tradeaccount.class);
        } catch (IllegalAccessError e) {
            e.printStackTrace();
        }
        try {
            ARouterCollect.collectIProviderGroup(ARouter$$Providers$$messagecenter.class);
        } catch (IllegalAccessError e) {
            e.printStackTrace();
        }
        try {
            ARouterCollect.collectIRouteRoot(ARouter$$Root$$notes.class);
        } catch (IllegalAccessError e) {
            e.printStackTrace();
        }
        try {
            ARouterCollect.collectIRouteRoot(ARouter$$Root$$wealth.class);
        } catch (IllegalAccessError e) {
            e.printStackTrace();
        }
        try {
            ARouterCollect.collectIRouteRoot(ARouter$$Root$$search.class);
        } catch (IllegalAccessError e) {
            e.printStackTrace();
        }
        try {
            ARouterCollect.collectIProviderGroup(ARouter$$Providers$$quotesdetail.class);
        } catch (IllegalAccessError e) {
            e.printStackTrace();
        }
        try {
            // Class initialization is serialized by the JVM. If two threads first touch
            // RouterRegistry at once, one runs every call here and the other waits until the whole
            // block has finished, so these calls never overlap one another.
            ARouterCollect.collectIRouteRoot(ARouter$$Root$$quotes.class);
        } catch (IllegalAccessError e) {
            e.printStackTrace();
        }
        try {
            ARouterCollect.collectIProviderGroup(ARouter$$Providers$$tradeaccount.class);
        } catch (IllegalAccessError e) {
            e.printStackTrace();
        }
        try {
            ARouterCollect.collectIRouteRoot(ARouter$$Root$$messagecenter.class);
        } catch (IllegalAccessError e) {
            e.printStackTrace();
        }
        try {
            ARouterCollect.collectIRouteRoot(ARouter$$Root$$watchlistcore.class);
        } catch (IllegalAccessError e) {
            e.printStackTrace();
        }
        try {
            ARouterCollect.collectIProviderGroup(ARouter$$Providers$$quoteswatchlist.class);
        } catch (IllegalAccessError e) {
            e.printStackTrace();
        }
        try {
            ARouterCollect.collectIRouteRoot(ARouter$$Root$$ark.class);
        } catch (IllegalAccessError e) {
            e.printStackTrace();
        }
        try {
            ARouterCollect.collectIProviderGroup(ARouter$$Providers$$course.class);
        } catch (IllegalAccessError e) {
            e.printStackTrace();
        }
        try {
            ARouterCollect.collectIProviderGroup(ARouter$$Providers$$staragency.class);
        } catch (IllegalAccessError e) {
            e.printStackTrace();
        }
        try {
            ARouterCollect.collectIRouteRoot(ARouter$$Root$$hscapitalflow.class);
        } catch (IllegalAccessError e) {
            e.printStackTrace();
        }
        try {
            ARouterCollect.collectIRouteRoot(ARouter$$Root$$warrant.class);
        } catch (IllegalAccessError e) {
            e.printStackTrace();
        }
        try {
            ARouterCollect.collectIProviderGroup(ARouter$$Providers$$common.class);
        } catch (IllegalAccessError e) {
            e.printStackTrace();
        }
        try {
            // An exception thrown inside ARouterCollect itself, not just a linkage error, also
            // escapes these catches. It stops the rest of the sequence along with class
            // initialization.
            ARouterCollect.collectIRouteRoot(ARouter$$Root$$arouterapi.class);
        } catch (IllegalAccessError e) {
            e.printStackTrace();
        }
        try {
            ARouterCollect.collectIProviderGroup(ARouter$$Providers$$tradeanalysis.class);
        } catch (IllegalAccessError e) {
            e.printStackTrace();
        }
        try {
            ARouterCollect.collectIProviderGroup(ARouter$$Providers$$web.class);
        } catch (IllegalAccessError e) {
            e.printStackTrace();
        }
        try {
            ARouterCollect.collectIProviderGroup(ARouter$$Providers$$news.class);
        } catch (IllegalAccessError e) {
            e.printStackTrace();
        }
        try {
            ARouterCollect.collectIProviderGroup(ARouter$$Providers$$live.class);
        } catch (IllegalAccessError e) {
            e.printStackTrace();
        }
        try {
            // A call's position decides two things. It decides which registrations have already
            // run when the call executes, and whether the call is skipped: calls after an uncaught
            // error never run.
            ARouterCollect.collectIRouteRoot(ARouter$$Root$$community.class);
        } catch (IllegalAccessError e) {
            e.printStackTrace();
        }
        try {
            ARouterCollect.collectIProviderGroup(ARouter$$Providers$$ipos.class);
        } catch (IllegalAccessError e) {
            e.printStackTrace();
        }
        try {
            ARouterCollect.collectIProviderGroup(ARouter$$Providers$$quotes.class);
        } catch (IllegalAccessError e) {
            e.printStackTrace();
        }
        try {
            ARouterCollect.collectIProviderGroup(ARouter$$Providers$$post.class);
        } catch (IllegalAccessError e) {
            e.printStackTrace();
        }
        try {
            ARouterCollect.collectIRouteRoot(ARouter$$Root$$live.class);
        } catch (IllegalAccessError e) {
            e.printStackTrace();
        }
        try {
            ARouterCollect.collectIProviderGroup(ARouter$$Providers$$pla.class);
        } catch (IllegalAccessError e) {
            e.printStackTrace();
        }
        try {
            // quotesrankings' provider group was passed near the start, and its route root follows
            // only here.
            ARouterCollect.collectIRouteRoot(ARouter$$Root$$quotesrankings.class);
        } catch (IllegalAccessError e) {
            e.printStackTrace();
        }
        try {
            ARouterCollect.collectIRouteRoot(ARouter$$Root$$marketcrypto.class);
        } catch (IllegalAccessError e) {
            e.printStackTrace();
        }
        try {
            ARouterCollect.collectIProviderGroup(ARouter$$Providers$$marketmonitor.class);
        } catch (IllegalAccessError e) {
            e.printStackTrace();
        }
        try {
            ARouterCollect.collectIRouteRoot(ARouter$$Root$$tradeorder.class);
        } catch (IllegalAccessError e) {
            e.printStackTrace();
        }
        try {
            ARouterCollect.collectIRouteRoot(ARouter$$Root$$tradeanalysis.class);
        } catch (IllegalAccessError e) {
            e.printStackTrace();
        }
        try {
            ARouterCollect.collectIRouteRoot(ARouter$$Root$$quotesdetail.class);
        } catch (IllegalAccessError e) {
            e.printStackTrace();
        }
        try {
            ARouterCollect.collectIRouteRoot(ARouter$$Root$$quoteswatchlist.class);
        } catch (IllegalAccessError e) {
            e.printStackTrace();
        }
        try {
            // positionchange's route root is registered here, and its provider group comes later
            // in the sequence.
            ARouterCollect.collectIRouteRoot(ARouter$$Root$$positionchange.class);
        } catch (IllegalAccessError e) {
            e.printStackTrace();
        }
        try {
            ARouterCollect.collectIProviderGroup(ARouter$$Providers$$brokerranking.class);
        } catch (IllegalAccessError e) {
            e.printStackTrace();
        }
        try {
            ARouterCollect.collectIProviderGroup(ARouter$$Providers$$watchlistcore.class);
        } catch (IllegalAccessError e) {
            e.printStackTrace();
        }
        try {
            ARouterCollect.collectIRouteRoot(ARouter$$Root$$topic.class);
        } catch (IllegalAccessError e) {
            e.printStackTrace();
        }
        try {
            ARouterCollect.collectIRouteRoot(ARouter$$Root$$me.class);
        } catch (IllegalAccessError e) {
            e.printStackTrace();
        }
        try {
            ARouterCollect.collectIProviderGroup(ARouter$$Providers$$settings.class);
        } catch (IllegalAccessError e) {
            e.printStackTrace();
        }
        try {
            // quotesoption's route root arrives here, completing the pair whose provider group was
            // the third call of the block.
            ARouterCollect.collectIRouteRoot(ARouter$$Root$$quotesoption.class);
        } catch (IllegalAccessError e) {
            e.printStackTrace();
        }
        try {
            ARouterCollect.collectIRouteRoot(ARouter$$Root$$web.class);
        } catch (IllegalAccessError e) {
            e.printStackTrace();
        }
        try {
            // A failure here prints and continues, like every other block. Nothing records which
            // modules failed, so the printed stack trace is the only sign of a skipped
            // registration.
            ARouterCollect.collectIRouteRoot(ARouter$$Root$$common.class);
        } catch (IllegalAccessError e) {
            e.printStackTrace();
        }
        try {
            ARouterCollect.collectIRouteRoot(ARouter$$Root$$brokerranking.class);
        } catch (IllegalAccessError e) {
            e.printStackTrace();
        }
        try {
            ARouterCollect.collectIRouteRoot(ARouter$$Root$$post.class);
        } catch (IllegalAccessError e) {
            e.printStackTrace();
        }
        try {
            ARouterCollect.collectIRouteRoot(ARouter$$Root$$news.class);
        } catch (IllegalAccessError e) {
            e.printStackTrace();
        }
        try {
            ARouterCollect.collectIProviderGroup(ARouter$$Providers$$positionchange.class);
        } catch (IllegalAccessError e) {
            e.printStackTrace();
        }
        try {
            ARouterCollect.collectIRouteRoot(ARouter$$Root$$pla.class);
        } catch (IllegalAccessError e) {
            e.printStackTrace();
        }
        try {
            ARouterCollect.collectIRouteRoot(ARouter$$Root$$ipos.class);
        } catch (IllegalAccessError e) {
            e.printStackTrace();
        }
        try {
            // tradeorder's provider group is registered here, some way after its route root.
            ARouterCollect.collectIProviderGroup(ARouter$$Providers$$tradeorder.class);
        } catch (IllegalAccessError e) {
            e.printStackTrace();
        }
        try {
            ARouterCollect.collectIProviderGroup(ARouter$$Providers$$notes.class);
        } catch (IllegalAccessError e) {
            e.printStackTrace();
        }
        try {
            // settings' route root follows its provider group, which was passed a few calls
            // earlier.
            ARouterCollect.collectIRouteRoot(ARouter$$Root$$settings.class);
        } catch (IllegalAccessError e) {
            e.printStackTrace();
        }
        try {
            ARouterCollect.collectIRouteRoot(ARouter$$Root$$quotescommon.class);
        } catch (IllegalAccessError e) {
            e.printStackTrace();
        }
        try {
            ARouterCollect.collectIProviderGroup(ARouter$$Providers$$valuation.class);
        } catch (IllegalAccessError e) {
            e.printStackTrace();
        }
        try {
            ARouterCollect.collectIRouteRoot(ARouter$$Root$$library.class);
        } catch (IllegalAccessError e) {
            e.printStackTrace();
        }
        try {
            ARouterCollect.collectIProviderGroup(ARouter$$Providers$$community.class);
        } catch (IllegalAccessError e) {
            e.printStackTrace();
        }
        try {
            ARouterCollect.collectIProviderGroup(ARouter$$Providers$$ark.class);
        } catch (IllegalAccessError e) {
            e.printStackTrace();
        }
        try {
            // arouterapi's provider group is passed near the end, well after its route root. Its
            // classes get exactly the same treatment as every other module's.
            ARouterCollect.collectIProviderGroup(ARouter$$Providers$$arouterapi.class);
        } catch (IllegalAccessError e) {
            e.printStackTrace();
        }
        try {
            ARouterCollect.collectIProviderGroup(ARouter$$Providers$$search.class);
        } catch (IllegalAccessError e) {
            e.printStackTrace();
        }
        try {
            ARouterCollect.collectIRouteRoot(ARouter$$Root$$marketmonitor.class);
        } catch (IllegalAccessError e) {
            e.printStackTrace();
        }
        try {
            ARouterCollect.collectIProviderGroup(ARouter$$Providers$$trade.class);
        } catch (IllegalAccessError e) {
            e.printStackTrace();
        }
        try {
            ARouterCollect.collectIProviderGroup(ARouter$$Providers$$hsads.class);
        } catch (IllegalAccessError e) {
            e.printStackTrace();
        }
        try {
            // screener's route root is one of the final calls, long after its provider group. If
            // an uncaught error stops initialization earlier, this root is never passed, even
            // though the provider group was.
            ARouterCollect.collectIRouteRoot(ARouter$$Root$$screener.class);
        } catch (IllegalAccessError e) {
            e.printStackTrace();
        }
        try {
            // This is the last of 86 calls: each of the 43 imported modules is passed once as a
            // route root and once as a provider group. To add a module, import its Root and
            // Providers classes and add one block of this same shape for each.
            ARouterCollect.collectIProviderGroup(ARouter$$Providers$$wealth.class);
        } catch (IllegalAccessError e) {
            e.printStackTrace();
        }
    }
}
