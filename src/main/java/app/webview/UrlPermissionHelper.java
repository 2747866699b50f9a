/*
 * Decides which WebView media resources to grant. Nothing is granted unless both URLs share one
 * HTTPS origin and originChecker accepts the request URL. After that, each video or audio capture
 * resource whose Android permission passes resourceChecker is granted.
 */
package app.webview;

import android.Manifest;
import android.webkit.PermissionRequest;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.List;

public final class UrlPermissionHelper {

  public interface PermissionChecker {
    boolean isAllowed(String permission);
  }

  private static int getEffectivePort(URI url) {
    return url.getPort() == -1 ? 443 : url.getPort();
  }

  private static boolean isSameHttpsOrigin(String pageUrl, String requestUrl) {
    if (pageUrl == null || requestUrl == null) {
      return false;
    }
    try {
      URI pageUri = new URI(pageUrl);
      URI requestUri = new URI(requestUrl);
      // URLs with user info or without a host never match, and the host comparison ignores case.
      return "https".equalsIgnoreCase(pageUri.getScheme())
          && "https".equalsIgnoreCase(requestUri.getScheme())
          && pageUri.getHost() != null
          && requestUri.getHost() != null
          && pageUri.getUserInfo() == null
          && requestUri.getUserInfo() == null
          && pageUri.getHost().equalsIgnoreCase(requestUri.getHost())
          && getEffectivePort(pageUri) == getEffectivePort(requestUri);
    } catch (URISyntaxException e) {
      return false;
    }
  }

  public static String[] filterMediaPermissions(String originUrl,
      String requestUrl,
      String[] resources,
      PermissionChecker originChecker,
      PermissionChecker resourceChecker) {
    if ((!isSameHttpsOrigin(originUrl, requestUrl)) || !originChecker.isAllowed(requestUrl)) {
      return new String[0];
    }

    List<String> permissions = new ArrayList<>();
    // Other resource types are skipped, and a repeated resource is kept once: video, video, audio
    // yields video and audio.
    for (String resource : resources) {
      String systemPermission;
      if (PermissionRequest.RESOURCE_VIDEO_CAPTURE.equals(resource)) {
        systemPermission = Manifest.permission.CAMERA;
      } else if (PermissionRequest.RESOURCE_AUDIO_CAPTURE.equals(resource)) {
        systemPermission = Manifest.permission.RECORD_AUDIO;
      } else {
        continue;
      }
      if (resourceChecker.isAllowed(systemPermission) && !permissions.contains(resource)) {
        permissions.add(resource);
      }
    }
    return permissions.toArray(new String[0]);
  }
}
