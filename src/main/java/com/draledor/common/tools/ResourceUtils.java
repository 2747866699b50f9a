/*
 * Resolves colours, drawables, dimensions, arrays and strings for UI code, and reads text assets.
 * Colour and drawable lookups go through ColorResolver, using either AppConfig.appContext or a
 * passed Context. The other lookups use getAppResources, which prefers the current activity from
 * AcpApplication and falls back to the application itself. A null Context throws only in debug
 * builds; otherwise those methods return 0 or null.
 */
package com.draledor.common.tools;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;

import app.quotes.AppConfig;

import com.draledor.base.app.BaseApp;
import com.draledor.common.context.AcpApplication;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Locale;

import my.ColorResolver;

public class ResourceUtils {
  private static void checkContext(Context c) {
    // Throws only when BaseApp.isDebug() is true; in other builds callers must handle null
    // themselves, as getColorWithContext and getDrawable do.
    if (c == null && BaseApp.isDebug()) {
      throw new NullPointerException("Context cannot be null");
    }
  }
  public static int getColor(int resId) {
    Context ctx = AppConfig.appContext;
    return ColorResolver.getColor(ctx, resId);
  }
  public static int getColorWithContext(Context context, int resId) {
    checkContext(context);
    if (context == null) {
      // Returns 0 as the colour for a null context outside debug builds.
      return 0;
    }
    return ColorResolver.getColor(context, resId);
  }

  public static ColorStateList getColorStateList(int resId) {
    // Resource id 0 returns null without a lookup.
    return resId == 0 ? null : ColorResolver.getColorStateList(AppConfig.appContext, resId);
  }

  public static int getDimensionOffset(int id) {
    return getAppResources().getDimensionPixelOffset(id);
  }

  public static Drawable getDrawable(Context ctx, int resId) {
    checkContext(ctx);
    // A null context or resource id 0 gives null instead of a drawable.
    return ctx != null && resId != 0 ? ColorResolver.getDrawable(ctx, resId) : null;
  }

  public static int[] getIntArray2(int arrId) {
    return getAppResources().getIntArray(arrId);
  }

  public static int getInteger2(int resId) {
    return getAppResources().getInteger(resId);
  }

  public static Resources createLocalizedResources(final Context context, Locale locale) {
    final Resources resources = context.getResources();
    final Configuration configuration = resources.getConfiguration();
    // Changes a copy of the Configuration so the given context's own configuration is not mutated;
    // the result comes from a new configuration context.
    Configuration config = new Configuration(configuration);
    config.setLocale(locale);
    return context.createConfigurationContext(config).getResources();
  }

  public static Resources getAppResources() {
    // Prefers the current activity's resources, which follow its configuration, and otherwise uses
    // the application instance.
    Context ctx = AcpApplication.getInstance().getCurrentAvailableActivity();
    if (ctx == null) {
      ctx = AcpApplication.getInstance();
    }
    return ctx.getResources();
  }

  public static Resources getChineseResources(Context context) {
    return createLocalizedResources(context, Locale.SIMPLIFIED_CHINESE);
  }

  public static String getStringById(int id) {
    return getAppResources().getString(id);
  }

  public static String getFormattedString(int resId, Object... args) {
    return getAppResources().getString(resId, args);
  }

  /** The name most callers use for {@link #getFormattedString}; with no args it is the plain string. */
  public static String getString(int resId, Object... args) {
    // Varargs with no arguments arrive as an empty array, which routes to the plain lookup.
    return args.length == 0 ? getStringById(resId) : getFormattedString(resId, args);
  }

  public static String[] getStringArray2(int arrId) {
    return getAppResources().getStringArray(arrId);
  }

  public static String readAssetText(String path) {
    StringBuilder builder = new StringBuilder();
    final AcpApplication app = AcpApplication.getInstance();
    BufferedReader reader = null;

    try {
      InputStream inputStream = app.getAssets()
              .open(path);

      reader = new BufferedReader(new InputStreamReader(inputStream));
      String line;

      // Lines are appended without separators, so an asset with lines "a" and "b" reads as "ab".
      while ((line = reader.readLine()) != null) {
        builder.append(line);
      }
    } catch (IOException e) {
      // On a read failure the text read so far, possibly none, is returned; the finally block
      // closes the reader if it was opened.
      e.printStackTrace();
    } finally {
      if (reader != null) {
        try {
          reader.close();
        } catch (IOException e) {
          e.printStackTrace();
        }
      }
    }
    return builder.toString();
  }
}
