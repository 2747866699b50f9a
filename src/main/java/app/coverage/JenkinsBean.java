/*
 * Parses a build descriptor of four asterisk-separated parts into a bean holding build metadata
 * for the coverage upload.
 */
package app.coverage;

import android.text.TextUtils;

import app.log.Logger;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class JenkinsBean {
    private String serverName;
    private String commitId;
    private String buildTime;
    private String branch;

    public String getServerName() {
        return branch;
    }

    public String getBuildTime() {
        return buildTime;
    }

    public String getCommitId() {
        return commitId;
    }

    /**
     * 解析以 * 分隔的四段字符串
     */
    public static JenkinsBean parse2(String jenkinsStr) {
        if (TextUtils.isEmpty(jenkinsStr)) {
            return null;
        }

        // Parts in order are the server name, the build time as yyyyMMdd-HHmm, the branch and the
        // commit id; "svc*x*main*abc" splits into four parts, but its second part fails date
        // parsing.
        String[] split = jenkinsStr.split("\\*");
        if (split.length != 4) {
            return null;
        }

        JenkinsBean jenkins = new JenkinsBean();
        jenkins.serverName = split[0];
        try {
            // A build time that fails to parse is logged and left null, and the bean is still
            // returned.
            Date dt = new SimpleDateFormat("yyyyMMdd-HHmm").parse(split[1]);
            jenkins.buildTime = new SimpleDateFormat("yyyy-MM-dd HH:mm").format(dt);
        } catch (ParseException e) {
            Logger.error("JenkinsBean", "parse date error");
        }
        jenkins.branch = split[2];
        jenkins.commitId = split[3];
        return jenkins;
    }
}
