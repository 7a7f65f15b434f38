/*
 * Registers broadcast receivers and starts foreground services through Context. When the flags ask
 * for a not-exported receiver and give no permission, it first checks that the app holds its own
 * dynamic receiver permission and the app op behind it, then registers under that permission.
 * Otherwise it registers with the caller's permission and passes on only bit 1 of the flags.
 */
package app.compat;

import appops.AppOpsCompat;
import appops.PermissionCompat;

import android.app.AppOpsManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Binder;
import android.os.Handler;

import java.util.Objects;

public abstract class ReceiverCompat {
    public static Intent registerReceiver(Context context, BroadcastReceiver receiver, IntentFilter filter, String broadcastPermission, Handler scheduler, int flags) {
        // A not-exported receiver without a permission of its own is guarded by the app's dynamic receiver permission
        if ((flags & 4) != 0 && broadcastPermission == null) {
            // For a package named com.example.app, this gives
            // com.example.app.DYNAMIC_RECEIVER_NOT_EXPORTED_PERMISSION.
            String dynamicReceiverPermission = context.getPackageName() + ".DYNAMIC_RECEIVER_NOT_EXPORTED_PERMISSION";
            int pid = android.os.Process.myPid();
            int uid = android.os.Process.myUid();
            String packageName = context.getPackageName();
            // Checked for this process's own pid and uid, so the result reflects what the app
            // itself was granted.
            int checkPermission = context.checkPermission(dynamicReceiverPermission, pid, uid);
            // -1: denied, -2: denied by the app op, 0: granted
            int permissionResult = -1;
            check: {
                // A permission that is not denied can still be blocked by its app op, so any
                // result other than -1 goes on to the op check.
                if (checkPermission != -1) {
                    String op = PermissionCompat.permissionToOp(dynamicReceiverPermission);
                    // A permission with no app op counts as granted outright.
                    if (op != null) {
                        // A null package name falls back to the first package sharing the uid; if
                        // there is none, the result stays -1 and registration throws.
                        if (packageName == null) {
                            String[] packagesForUid = context.getPackageManager().getPackagesForUid(uid);
                            if (packagesForUid == null || packagesForUid.length <= 0) {
                                break check;
                            }
                            packageName = packagesForUid[0];
                        }
                        int currentUid = android.os.Process.myUid();
                        String currentPackageName = context.getPackageName();
                        int checkOp;
                        // For this app's own uid and package the op is noted twice, first for the
                        // calling uid and then for this uid under the op package name, and both
                        // must return 0. Any other package gets only a check.
                        if (currentUid == uid && Objects.equals(currentPackageName, packageName)) {
                            AppOpsManager appOpsManager = AppOpsCompat.getAppOpsManager(context);
                            checkOp = AppOpsCompat.noteOp(appOpsManager, op, Binder.getCallingUid(), packageName);
                            if (checkOp == 0) {
                                checkOp = AppOpsCompat.noteOp(appOpsManager, op, uid, AppOpsCompat.getOpPackageName(context));
                            }
                        } else {
                            checkOp = PermissionCompat.unsafeCheckOpNoThrow(PermissionCompat.getSystemService(context, AppOpsManager.class), op, packageName);
                        }
                        // Any op mode other than 0 counts as denied by the app op.
                        if (checkOp != 0) {
                            permissionResult = -2;
                        } else {
                            permissionResult = 0;
                        }
                    } else {
                        permissionResult = 0;
                    }
                }
            }
            // Both -1 and -2 end in a RuntimeException, so the receiver is not registered.
            if (permissionResult != 0) {
                throw new RuntimeException(io.ktor.client.request.a_2.i("Permission ", dynamicReceiverPermission,
                        " is required by your application to receive broadcasts, please add it to your manifest"));
            }
            // This overload takes no flags, so the dynamic permission is what restricts which
            // senders can reach the receiver.
            return context.registerReceiver(receiver, filter, dynamicReceiverPermission, scheduler);
        }
        // Only bit 1 of the flags survives: flags 6 with a permission pass 0, and flags 5 with a
        // permission pass 1.
        return context.registerReceiver(receiver, filter, broadcastPermission, scheduler, flags & 1);
    }

    /**
     * Returns the component that Context.startForegroundService reports for the intent.
     */
    public static ComponentName startForegroundServiceCompat(Context context, Intent service) {
        return context.startForegroundService(service);
    }
}
