/*
 * Runs four checks in order and returns true at the first hit. The path list, package list,
 * runtime and context start out empty or null, so a check whose input was never set finds nothing.
 */
package app.security;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;

/**
 * Tells a rooted device: test-keys build tags, a su binary at a known path or on the PATH, or an
 * installed root-management package.
 */
public final class RootChecker {
    public final int kind;
    public final boolean verbose;
    public String[] rootPaths = new String[0];
    public String[] rootPackages = new String[0];
    /**
     * Left null, runtime skips the which check and context skips the package check.
     */
    public Runtime runtime = null;
    public Context context = null;

    public RootChecker(int kind, boolean verbose) {
        this.kind = kind;
        this.verbose = verbose;
    }

    public boolean isRooted() {
        String tags = Build.TAGS;
        if (tags != null && tags.contains("test-keys")) {
            return true;
        }
        for (String path : rootPaths) {
            if (new File(path).exists()) {
                return true;
            }
        }
        if (runtime != null) {
            Process process = null;
            try {
                // Any output line from which su means su is on the PATH. No output, or a failure
                // to start, falls through to the package check.
                process = runtime.exec(new String[] { "/system/xbin/which", "su" });
                if (new BufferedReader(new InputStreamReader(process.getInputStream())).readLine() != null) {
                    return true;
                }
            } catch (Exception e) {
                // no which on this device: nothing found
            } finally {
                // Runs on every exit, including the early true return.
                if (process != null) {
                    process.destroy();
                }
            }
        }
        if (context != null) {
            PackageManager packageManager = context.getPackageManager();
            for (String name : rootPackages) {
                try {
                    // An absent package throws NameNotFoundException, so returning normally means
                    // the package is installed.
                    packageManager.getPackageInfo(name, 0);
                    return true;
                } catch (PackageManager.NameNotFoundException e) {
                    // not installed
                }
            }
        }
        return false;
    }
}
