/*
 * Lets a web page ask for Android runtime permissions by alias and answers with one result per
 * alias. handler parses a JSON permissions list, then processNext walks it in order: unknown
 * aliases become unsupported, held ones granted, and for the first missing one a rationale dialog
 * is shown. Agreeing launches the system request; onPermissionResult turns its answer into
 * granted, denied or permanently_denied and resumes processNext. finish sends a code, the results
 * and whether all were granted to the stored callback once, then resets the run. Only one run may
 * be active.
 */
package com.dordevo.web.bridge;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.Lifecycle;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.dordevo.common.R;
import com.draledor.common.tools.ResourceToolExt;
import com.draledor.controls.dialog.DialogWidget;
import com.draledor.stock.jsbridge.JsCallback;
import com.draledor.stock.ui.webview.BridgeWebViewFragment;
import com.draledor.stock.ui.webview.bridgeHandlers.AbstractBridgeHandler;

import app.log.Logger;

import common.json.JsonParser;

import callback.JsCallbackUtils;

import quote.QuoteBean;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * JS-triggered Android permission requests for the Web shell.
 */
public final class PermissionRequestHandler extends AbstractBridgeHandler {
	/**
	 * Maps the two supported aliases, camera and microphone, to the Android permission and the
	 * rationale text; read-only after class load.
	 */
	private static final Map<String, PermissionDefinition> permissionDefinitions;

	static {
		Map<String, PermissionDefinition> definitions = new HashMap<>();
		definitions.put("camera", new PermissionDefinition(Manifest.permission.CAMERA, R.string.cm_camera_permission_desc));
		definitions.put("microphone", new PermissionDefinition(Manifest.permission.RECORD_AUDIO, com.dordevo.web.R.string.wb_microphone_permission_desc));
		permissionDefinitions = Collections.unmodifiableMap(definitions);
	}

	private final BridgeWebViewFragment fragment;
	/**
	 * Registered in the constructor, because AndroidX only allows registration before the fragment
	 * is created, so the handler must be built early in the fragment's life.
	 */
	private final ActivityResultLauncher<String[]> permissionLauncher;
	/**
	 * Normalised requests of the current run, in page order; nextIndex is the position of the next
	 * one to examine.
	 */
	private final List<PermissionRequest> requests = new ArrayList<>();
	private final JSONArray results = new JSONArray();
	private int nextIndex = 0;
	/**
	 * Set just before a system request launches and cleared when its answer arrives, so an answer
	 * can be matched to the request that caused it.
	 */
	@Nullable private PermissionRequest pendingRequest;
	/**
	 * The request now shown in the dialog or awaiting the system; dialog clicks and finishRequest
	 * for any other request are ignored.
	 */
	@Nullable private PermissionRequest activeRequest;
	@Nullable private DialogWidget dialog;
	@Nullable private JsCallback callback;
	/**
	 * True from the start of a run until finish; it makes finish run at most once per run.
	 */
	private boolean requesting = false;
	/**
	 * Set by onDestroy and never reset; later calls fail with host_unavailable.
	 */
	private boolean destroyed = false;

	public PermissionRequestHandler(@NonNull BridgeWebViewFragment fragment) {
		this.fragment = fragment;
		this.permissionLauncher = fragment.registerForActivityResult(
				new ActivityResultContracts.RequestMultiplePermissions(),
				this::onPermissionResult);
	}

	/**
	 * A null callback is ignored, since there is no one to answer.
	 */
	@Override
	public synchronized void handler(String params, JsCallback callback) {
		if (callback == null) return;
		if (destroyed) {
			failWithCode(callback, "host_unavailable");
			return;
		}
		// Busy while a run is active or a system answer is still due; pendingRequest can outlive a
		// cancelled run until that answer arrives.
		if (requesting || pendingRequest != null) {
			failWithCode(callback, "busy");
			return;
		}

		// Example: {"permissions":["Camera"," camera ","sms"]} gives camera and sms, the second
		// entry being a duplicate after trim and lower case.
		List<PermissionRequest> parsedRequests = parseRequests(params);
		if (parsedRequests == null || parsedRequests.isEmpty()) {
			failWithCode(callback, "invalid_request");
			return;
		}

		// Resets the run state before the first step so no result from an earlier run leaks in.
		this.requests.clear();
		this.requests.addAll(parsedRequests);
		this.results.clear();
		this.nextIndex = 0;
		this.callback = callback;
		this.requesting = true;
		processNext();
	}

	public synchronized void cancel() {
		// Ends the current run with host_unavailable and false; does nothing when no run is
		// active.
		finish(false, "host_unavailable");
	}

	@Override
	public synchronized void onDestroy() {
		// Marked first so getActiveActivity and late answers stop; finish then answers any waiting
		// page.
		destroyed = true;
		finish(false, "host_unavailable");
		pendingRequest = null;
		permissionLauncher.unregister();
	}

	private synchronized void onPermissionResult(@NonNull Map<String, Boolean> grantResults) {
		// Taken and cleared at once so each system answer is used at most once.
		PermissionRequest request = pendingRequest;
		pendingRequest = null;
		// Drops answers that belong to a cancelled, replaced or destroyed run.
		if (request == null || request != activeRequest || !requesting || destroyed) return;

		Activity activity = getActiveActivity();
		if (activity == null) {
			finish(false, "host_unavailable");
			return;
		}

		// A missing entry gives null and counts as plain denied, not permanent.
		Boolean granted = grantResults.get(request.definition.androidPermission);
		if (Boolean.TRUE.equals(granted)) {
			finishRequest(request, "granted");
			return;
		}

		String status = "denied";
		// Only an explicit refusal where the system would no longer show a rationale counts as
		// permanently_denied.
		if (Boolean.FALSE.equals(granted) && !ActivityCompat.shouldShowRequestPermissionRationale(
				activity, request.definition.androidPermission)) {
			status = "permanently_denied";
		}
		finishRequest(request, status);
	}

	@Nullable
	private List<PermissionRequest> parseRequests(String params) {
		// Any runtime failure while reading the JSON returns null, which handler reports as
		// invalid_request.
		try {
			JSONObject json = JsonParser.parseObject(params);
			if (json == null) return null;
			Object values = json.get("permissions");
			// The permissions value must be a non-empty JSON array.
			if (!(values instanceof JSONArray)) return null;
			JSONArray requestedPermissions = (JSONArray) values;
			if (requestedPermissions.isEmpty()) return null;

			List<PermissionRequest> requests = new ArrayList<>();
			Set<String> seen = new HashSet<>();
			for (Object value : requestedPermissions) {
				// One non-string or blank entry rejects the whole request.
				if (!(value instanceof String)) return null;
				String alias = ((String) value).trim().toLowerCase(Locale.ROOT);
				if (alias.isEmpty()) return null;
				// Repeats after normalising are skipped, so each alias keeps its first position.
				if (!seen.add(alias)) continue;
				// Unknown aliases are kept with no definition and reported as unsupported, not
				// rejected.
				requests.add(new PermissionRequest(alias, permissionDefinitions.get(alias)));
			}
			return requests;
		} catch (RuntimeException e) {
			return null;
		}
	}

	private synchronized void processNext() {
		// Does nothing once the run has finished.
		if (!requesting) return;
		// If the host is gone the run ends with host_unavailable, carrying the results gathered so
		// far.
		Activity activity = getActiveActivity();
		if (activity == null) {
			finish(false, "host_unavailable");
			return;
		}

		while (nextIndex < requests.size()) {
			// The index advances before the request is handled, so the return through
			// finishRequest resumes at the following alias.
			PermissionRequest request = requests.get(nextIndex++);
			if (request.definition == null) {
				addResult(request.alias, "unsupported");
				continue;
			}
			if (ContextCompat.checkSelfPermission(activity, request.definition.androidPermission)
					== PackageManager.PERMISSION_GRANTED) {
				addResult(request.alias, "granted");
				continue;
			}
			// Stops and waits for the user; finishRequest continues the loop.
			activeRequest = request;
			showRationaleDialog(activity, request);
			return;
		}

		// Unsupported or denied entries make this false: camera granted plus sms unsupported gives
		// false with code ok.
		boolean allGranted = true;
		for (Object result : results) {
			if (!"granted".equals(((JSONObject) result).getString("status"))) {
				allGranted = false;
				break;
			}
		}
		// The code is ok even when some were refused; the success flag carries allGranted.
		finish(allGranted, "ok");
	}

	private void showRationaleDialog(@NonNull Activity activity, @NonNull PermissionRequest request) {
		PermissionDefinition definition = request.definition;
		dialog = new DialogWidget(activity);
		// Not dismissable, so the run only moves on through one of the two buttons.
		dialog.setDismissable(false);
		dialog.addTitledView(
				ResourceToolExt.toResStr(R.string.txt_permission_request),
				ResourceToolExt.toResStr(definition.descriptionResId),
				true);
		dialog.setLeftButton(
				ResourceToolExt.toResStr(R.string.cm_permission_disagree),
				v -> {
					// Clicks for a request no longer active do nothing.
					if (activeRequest == request) {
						dismissDialog();
						finishRequest(request, "denied");
					}
				});
		dialog.setRightButton(
				ResourceToolExt.toResStr(R.string.cm_permission_agree),
				v -> {
					if (activeRequest == request) {
						dismissDialog();
						launchPermissionRequest(request);
					}
				});
		// If the dialog cannot be shown the run ends with host_unavailable.
		try {
			dialog.show();
		} catch (RuntimeException e) {
			Logger.error("WebPermission", "permission dialog unavailable: " + e.getClass().getSimpleName());
			finish(false, "host_unavailable");
		}
	}

	private void launchPermissionRequest(@NonNull PermissionRequest request) {
		// Checked again because the click may come after the host stopped.
		if (getActiveActivity() == null) {
			finish(false, "host_unavailable");
			return;
		}
		try {
			// Set before launching so onPermissionResult can match the answer; cleared again if
			// launch throws, and the run ends with request_failed.
			pendingRequest = request;
			permissionLauncher.launch(new String[]{request.definition.androidPermission});
		} catch (RuntimeException e) {
			pendingRequest = null;
			Logger.error("WebPermission", "permission request failed: " + e.getClass().getSimpleName());
			finish(false, "request_failed");
		}
	}

	private synchronized void finishRequest(@NonNull PermissionRequest request, @NonNull String status) {
		// Ignores stale calls so each request adds at most one result.
		if (!requesting || destroyed || activeRequest != request) return;
		activeRequest = null;
		addResult(request.alias, status);
		processNext();
	}

	private synchronized void addResult(@NonNull String alias, @NonNull String status) {
		// Each result is {"permission": alias, "status": status}, in the order the aliases were
		// handled.
		JSONObject result = new JSONObject();
		result.put("permission", alias);
		result.put("status", status);
		results.add(result);
	}

	private synchronized void finish(boolean allGranted, @NonNull String code) {
		// Runs at most once per run.
		if (!requesting) return;
		JSONObject output = new JSONObject();
		output.put("code", code);
		// A copy, so clearing results for the next run does not change what was sent.
		output.put("results", new JSONArray(new ArrayList<>(results)));
		requesting = false;
		activeRequest = null;
		dismissDialog();
		requests.clear();
		nextIndex = 0;
		// Taken and cleared before the call so a run's callback is used once.
		JsCallback resultCallback = callback;
		callback = null;
		if (resultCallback != null) {
			JsCallbackUtils.invokeCallback(resultCallback, allGranted, output);
		}
	}

	/**
	 * Answers calls rejected before a run starts; the running run's state is left untouched.
	 */
	private void failWithCode(@NonNull JsCallback callback, @NonNull String code) {
		JSONObject output = new JSONObject();
		output.put("code", code);
		output.put("results", new JSONArray());
		JsCallbackUtils.invokeCallback(callback, false, output);
	}

	private void dismissDialog() {
		if (dialog != null) {
			dialog.dismiss();
			dialog = null;
		}
	}

	@Nullable
	private Activity getActiveActivity() {
		// The host counts as usable only when not destroyed, the fragment is added with a view and
		// at least STARTED, and the activity is neither finishing nor destroyed.
		Activity activity = fragment.getActivity();
		if (destroyed || !fragment.isAdded() || fragment.getView() == null
				|| !fragment.getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.STARTED)) {
			return null;
		}
		if (activity == null || activity.isFinishing() || activity.isDestroyed()) return null;
		return activity;
	}

	/**
	 * Pairs an Android permission with the string shown as the dialog's rationale.
	 */
	private static final class PermissionDefinition implements QuoteBean {
		final String androidPermission;
		@StringRes final int descriptionResId;

		PermissionDefinition(@NonNull String androidPermission, @StringRes int descriptionResId) {
			this.androidPermission = androidPermission;
			this.descriptionResId = descriptionResId;
		}
	}

	/**
	 * Alias as normalised by parseRequests; definition is null for aliases with no entry.
	 */
	private static final class PermissionRequest implements QuoteBean {
		final String alias;
		@Nullable final PermissionDefinition definition;

		PermissionRequest(@NonNull String alias, @Nullable PermissionDefinition definition) {
			this.alias = alias;
			this.definition = definition;
		}
	}
}
