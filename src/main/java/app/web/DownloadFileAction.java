/*
 * The coroutine body for a download request from the web page. It builds a JSFile from the
 * request's URL and original file name. It then asks ZPermission to check external storage read
 * and write permissions, passing the DownloadHandler and the file to the permission listener. Once
 * check() returns, it replies "true" with the device info through sendCallback. The reply uses no
 * value from the permission check or the download.
 */
package app.web;

import android.content.Context;

import com.rendania.rendania.R;
import com.rendania.rendania.http.json.JSCoreWebviewRecv;
import com.rendania.rendania.http.json.JSCoreWebviewSend;
import com.rendania.rendania.http.json.JSDeviceInfo;
import com.rendania.rendania.http.json.JSFile;
import com.rendania.rendania.ui.MainWebViewViewModel;

import kotlin.coroutines.Continuation;
import kotlin.Unit;
import kotlinx.coroutines.CoroutineScope;
import download.DownloadHandler;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.ResultKt;

import kr.co.rendania.zdpermission.ZPermission;

public final class DownloadFileAction extends SuspendLambda implements Function2<Object, Object, Object> {
    public final Context $context;
    public final Function1 $onComplete;
    public final JSCoreWebviewRecv $recv;
    public final JSDeviceInfo $deviceInfo;
    public final MainWebViewViewModel $viewModel;

    public DownloadFileAction(Context context, JSCoreWebviewRecv recv, JSDeviceInfo deviceInfo, MainWebViewViewModel viewModel, Continuation continuation, Function1 onComplete) {
        super(2, continuation);
        this.$context = context;
        this.$viewModel = viewModel;
        this.$recv = recv;
        this.$onComplete = onComplete;
        this.$deviceInfo = deviceInfo;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        // Copies the captured values into a new instance bound to the given continuation.
        return new DownloadFileAction(this.$context, this.$recv, this.$deviceInfo, this.$viewModel, continuation, this.$onComplete);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // Builds a fresh instance and runs its body immediately; the body never suspends.
        DownloadFileAction action = (DownloadFileAction) create((CoroutineScope) obj, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        action.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        ResultKt.throwOnFailure(obj);
        // Created before the permission check so it can be handed to the listener.
        DownloadHandler downloadHandler = new DownloadHandler(this.$context, 2);
        JSFile jSFile = new JSFile();
        jSFile.setDownload_url(this.$recv.getDownload_url());
        jSFile.setFile_name_org(this.$recv.getFile_name_org());
        ZPermission zPermission = new ZPermission(this.$context);
        // The deny title and message come from string resources. Nothing else in this method
        // starts the download; downloadHandler and jSFile go only to the listener.
        zPermission.setPermissions(new String[]{"android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"}).setDenyTitle(R.string.txt_download_permission_deny_title).setDenyMessage(R.string.txt_download_permission_deny_msg).setPackageName(this.$context.getPackageName()).setPermissionListener(new androidx.recyclerview.widget.E_2(5, downloadHandler, jSFile, false)).check();
        String callback = this.$recv.getCallback();
        JSCoreWebviewSend jSCoreWebviewSend = new JSCoreWebviewSend();
        // The result is always "true", whether or not permission is granted.
        jSCoreWebviewSend.setResult("true");
        jSCoreWebviewSend.setDevice_info(this.$deviceInfo);
        MainWebViewViewModel.sendCallback(this.$viewModel, callback, jSCoreWebviewSend, this.$onComplete);
        return Unit.INSTANCE;
    }
}
