/*
 * Mutable bean that carries what is needed to run an action: the action name, a tag, the activity,
 * the target, a title, JSON params and an enabled flag. Callers fill it through the setters and
 * read it back through the getters.
 */
package action;

import android.app.Activity;

import com.alibaba.fastjson.JSONObject;

import target.ActionTarget;

/**
 * 描述需要执行Action 所需的信息
 */
public class ActionInfo {

    private String action;
    private String tag;
    private Activity activity;
    private ActionTarget target;
    private String title;
    private JSONObject params;
    /**
     * Defaults to false until setEnabled is called.
     */
    private boolean enabled;

    public String getAction() {
        return action;
    }

    public Activity getActivity() {
        return activity;
    }

    public String getTitle() {
        return title;
    }

    public JSONObject getParams() {
        return params;
    }

    public ActionTarget getTarget() {
        return target;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setParams(JSONObject params) {
        this.params = params;
    }

    public void setTarget(ActionTarget target) {
        this.target = target;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    @Override
    public String toString() {
        // Builds text such as "action = open; param = {...} \n target = ..." with a line break
        // before target. It calls toJSONString on params directly, so params must be set first,
        // and it leaves out the title, tag and enabled flag.
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("action = ").append(action);
        stringBuilder.append("; param = ").append(params.toJSONString()).append(" \n target = ").append(target);
        return stringBuilder.toString();
    }
}
