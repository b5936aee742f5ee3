/*
 * Public entry point to the billing SDK. The constructor fills global logger, environment, client
 * id and fingerprint state and starts a background HandlerThread whose PurchaseHandler gets
 * message 2001 from showDialog, 2002 from placeOrder and 2003 from unsubscribe. init, placeOrder
 * and unsubscribe all go through checkEnvironment, which reports the first failure to the listener
 * through PurchaseUtil.notifyResult and runs initSdk so imsi and deviceId get filled. Each request
 * is loaded with the app credentials and device ids and handed to a RequestThread inside its
 * message.
 */
package mm.vending;

import android.app.Activity;
import android.app.Dialog;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.widget.Toast;

import com.zentezo.vending.fingerprint.FingerprintUtil;
import com.zentezo.vending.model.SubscriptionStore;
import com.zentezo.vending.net.BaseRequest;
import com.zentezo.vending.task.InitTask;
import com.zentezo.vending.task.RequestThread;
import com.zentezo.vending.ui.DialogInfo;
import com.zentezo.vending.ui.PurchaseDialogBuilder;
import com.zentezo.vending.unsubscribe.UnsubscribeRequest;
import com.zentezo.vending.util.AppEnv;
import com.zentezo.vending.util.ClientInfo;
import com.zentezo.vending.util.Logger;
import com.zentezo.vending.util.NetworkConfig;
import com.zentezo.vending.util.PurchaseUtil;
import com.ccit.wlan.MMClientSDK_ForPad;
import com.ccit.wlan.phone.MMClientSDK_ForPhone;

import java.io.IOException;
import java.io.InputStream;

import mm.vending.OnPurchaseListener.StatusCode;

public final class Purchase {
    String appId;
    private String appKey;
    String deviceId;

    String imsi;

    String clientId;

    Activity activity;

    /**
     * Set only after initSdk succeeds; a failing status leaves it false, so the next call tries
     * initialization again.
     */
    private boolean initialized = false;

    /**
     * Replaced in the constructor by PurchaseUtil.isPhone(); it chooses between the phone and pad
     * SDK variants throughout.
     */
    Boolean isPhone = Boolean.TRUE;

    Handler handler;

    public Purchase(Activity ctx, String appId, String appKey, Boolean isDebugMode) {
        this.activity = ctx;
        this.appKey = appKey;
        this.appId = appId;

        // Logger.appId, AppEnv and FingerprintUtil are static, so constructing a second Purchase
        // overwrites their values for every instance.
        Logger.appId = appId;
        AppEnv.init();
        AppEnv.packageName = activity.getApplicationInfo().packageName;
        clientId = ClientInfo.getClientId(activity);

        isPhone = PurchaseUtil.isPhone();

        RequestThread.running = false;

        FingerprintUtil.init(appId, appKey, activity);

        Logger.setDebug(isDebugMode);

        // The handler is bound to this thread's looper, so PurchaseHandler runs its messages off
        // the UI thread.
        HandlerThread ht = new HandlerThread("mm-purchase");
        ht.start();

        handler = new PurchaseHandler(this, ht.getLooper(), appId, appKey);
    }

    /**
     * Runs the SDK init only until it succeeds once per instance. Statuses 1 to 4 map to specific
     * CERT errors, and any other status counts as success. Example: status 3 returns
     * CERT_CONFIG_ERR and leaves initialized false, while status 0 loads imsi and deviceId and
     * returns CERT_INIT_SUCCEED.
     */
    private StatusCode initSdk() {
        if (!initialized) {
            int status;
            try {
                if (isPhone)
                    status = MMClientSDK_ForPhone.initialMMSDK(activity, NetworkConfig.getPhoneConfig());
                else
                    status = MMClientSDK_ForPad.initialMMSDK(activity, NetworkConfig.getPadConfig());
            } catch (Exception e) {
                // Any exception from either SDK variant becomes CERT_ORTHER_ERR and leaves
                // initialized false.
                Logger.log(2, "Purchase", "init mmclientsdk failure", e);
                return StatusCode.CERT_ORTHER_ERR;
            }

            if (status == 1) {
                return StatusCode.CERT_IMEI_ERR;
            }
            if (status == 2) {
                return StatusCode.CERT_APP_ERR;
            }
            if (status == 3) {
                return StatusCode.CERT_CONFIG_ERR;
            }
            if (status == 4) {
                return StatusCode.CERT_VALUE_ERR;
            }

            // The phone and pad SDKs expose differently named getters; imsi and deviceId stay null
            // until this branch runs.
            if (isPhone) {
                imsi = MMClientSDK_ForPhone.getIMSI();
                deviceId = MMClientSDK_ForPhone.getDeviceID();
            } else {
                deviceId = MMClientSDK_ForPad.getDeviceID_PAD();
                imsi = MMClientSDK_ForPad.getIMSI_PAD();
            }

            initialized = true;
        }
        return StatusCode.CERT_INIT_SUCCEED;
    }

    /**
     * Builds the purchase dialog from info. When info asks for billing, a new OrderObject (not
     * license-only) with this instance's credentials and device ids is bound to a 2001 message for
     * the order listener. Confirm, cancel and refresh listeners are attached in either case.
     */
    final void showDialog(DialogInfo info) {
        Boolean doBill = info.shouldBill();

        info.setPhone(isPhone);
        PurchaseDialogBuilder dialogBuilder = new PurchaseDialogBuilder(activity, info);
        Dialog dialog = dialogBuilder.create();
        OrderObject licenseRequest;
        if (doBill) {
            licenseRequest = new OrderObject(info.getPaycode(), false,
                    info.getQuantity(), info.getListener());
            licenseRequest.setSessionConfig(info.getSessionConfig());
            licenseRequest.setAppId(appId);
            licenseRequest.setAppKey(appKey);
            licenseRequest.setActivity(activity);
            licenseRequest.setPurchase(this);
            licenseRequest.setPhone(isPhone);
            licenseRequest.setDeviceId(deviceId);
            licenseRequest.setImsi(imsi);

            licenseRequest.setClientId(clientId);

            // The message is obtained here and handed to OrderClickListener without being sent.
            Message msg = handler.obtainMessage(2001);

            dialogBuilder.setOrderListener(new OrderClickListener(this, dialog, licenseRequest, msg));
        }
        dialogBuilder.setConfirmListener(new ConfirmClickListener(this, doBill, dialog, info, dialogBuilder));

        dialogBuilder.setCancelListener(new CancelClickListener(this, dialog, info));

        dialogBuilder.setRefreshListener(new RefreshClickListener(this, dialogBuilder, info));

        try {

            // wrongAnswer shows the dialog again with a toast telling the user the verification
            // answer was wrong and to retry.
            if (info.wrongAnswer) {
                Toast.makeText(activity, "验证问题回答错误，请重试", Toast.LENGTH_LONG).show();
            }
            dialog.show();
        } catch (Exception e) {
            info.getListener().onBillingFinish(StatusCode.BILL_DIALOG_SHOWERROR, null);
        }
    }

    /**
     * Validates and dispatches an order or license check. It checks order count first, then the
     * environment, then the product id, and each failure is reported before returning. Example: an
     * order count of 0 with licenseOnly false yields BILL_INVALID_ORDERCOUNT without any
     * environment or network check.
     */
    private void placeOrder(String productId, boolean licenseOnly, int orderCount, OnPurchaseListener listener) {
        // Obtained before validation; an early return just leaves the message unsent.
        Message msg = handler.obtainMessage(2002);
        OrderObject orderObject = new OrderObject(productId, licenseOnly, orderCount, listener);

        if ((!licenseOnly) && (orderCount <= 0)) {
            PurchaseUtil.notifyResult(StatusCode.BILL_INVALID_ORDERCOUNT, null, orderObject, listener);
            return;
        }
        if (!checkEnvironment(listener, orderObject)) {
            return;
        }

        // Checked after checkEnvironment, so a null product id with no network reports
        // ENV_NETWORK_FAIL rather than ENV_PARAM_ERROR.
        if (productId == null) {
            PurchaseUtil.notifyResult(StatusCode.ENV_PARAM_ERROR, null, orderObject, listener);
            return;
        }

        orderObject.setAppId(appId);
        orderObject.setAppKey(appKey);
        orderObject.setActivity(activity);
        orderObject.setPhone(isPhone);
        orderObject.setPurchase(this);
        orderObject.setDeviceId(deviceId);
        orderObject.setImsi(imsi);

        orderObject.setClientId(clientId);

        // The filled OrderObject travels in msg.obj to the RequestThread, along with the message's
        // target handler.
        msg.obj = orderObject;
        new RequestThread(msg).start();
    }

    /**
     * Checks run in a fixed order and only the first failure is reported: network availability,
     * the carrier check on phones, non-phone devices, a missing app id or key, a running InitTask,
     * then initSdk. Returns true only when every check passes; on false the listener has already
     * been told, so callers just return.
     */
    private boolean checkEnvironment(OnPurchaseListener listener, BaseRequest request) {
        boolean passed = false;

        if (!NetworkConfig.isNetworkAvailable(activity)) {
            PurchaseUtil.notifyResult(StatusCode.ENV_NETWORK_FAIL, null, request, listener);
        } else if ((!NetworkConfig.isCmccNetwork(activity)) &&
                (isPhone)) {
            PurchaseUtil.notifyResult(StatusCode.ENV_NOT_CMCC, null, request, listener);
        } else if (!isPhone) {
            PurchaseUtil.notifyResult(StatusCode.ENV_NOTSUPPORT_PAD, null, request, listener);
        } else if ((appKey == null) || (appId == null)) {
            PurchaseUtil.notifyResult(StatusCode.ENV_PARAM_ERROR, null, request, listener);
        } else if (!InitTask.finished) {
            PurchaseUtil.notifyResult(StatusCode.ENV_INIT_RUNNING, null, request, listener);
        } else {
            StatusCode initStatus = initSdk();

            if (!initStatus.equals(StatusCode.CERT_INIT_SUCCEED)) {
                PurchaseUtil.notifyResult(initStatus, null, request, listener);
            } else {
                passed = true;
            }
        }
        return passed;
    }

    public void checkAndOrder(String productId, int orderCount, OnPurchaseListener listener) {
        Logger.productId = productId;
        placeOrder(productId, false, orderCount, listener);
    }

    /**
     * Passes a count of 0, which passes validation because licenseOnly skips the count test.
     */
    public void checkLicense(String productID, OnPurchaseListener listener) {
        Logger.productId = productID;
        placeOrder(productID, true, 0, listener);
    }

    public void clearCache() {
        SubscriptionStore s = new SubscriptionStore(activity);
        s.clear();
    }

    /**
     * Reads up to 15 bytes of a VERSION resource from the activity's class loader. The buffer
     * starts zero-filled, so unread tail bytes decode to NUL characters that trim removes. An
     * empty stream gives "Unknown version", and an IOException leaves null.
     */
    public String getSDKVersion() {
        InputStream is = this.activity.getClass().getClassLoader().getResourceAsStream("VERSION");
        byte b[] = new byte[15];

        for (int i = 0; i < b.length; i++) {
            b[i] = 0;
        }
        String vers = null;
        try {
            int len = is.read(b);
            if (len != -1)
                vers = new String(b).trim();
            else {
                vers = "Unknown version";
            }
            is.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return vers;
    }

    /**
     * Runs the environment checks, then compares the security certificate through checkSecCert. A
     * nonzero result clears InitTask.finished and starts an InitTask with the listener, so
     * checkEnvironment answers ENV_INIT_RUNNING until the flag is set again. Zero reports
     * CERT_INIT_SUCCEED directly.
     */
    public void init(OnPurchaseListener listener) {
        BaseRequest initObj = new BaseRequest();

        // This brace-less if governs the whole if/else below it; when the checks fail, nothing
        // else runs.
        if (checkEnvironment(listener, initObj))
            if (!isPhone) {
                PurchaseUtil.notifyResult(StatusCode.CERT_INIT_SUCCEED, null, initObj, listener);
            } else {
                // checkEnvironment has already run initSdk successfully here, so this call returns
                // success from the initialized flag without calling the SDK again.
                StatusCode status = initSdk();

                if (!status.equals(StatusCode.CERT_INIT_SUCCEED)) {
                    PurchaseUtil.notifyResult(status, null, initObj, listener);
                } else {
                    boolean isSameCert = MMClientSDK_ForPhone.checkSecCert() == 0;

                    if (!isSameCert) {
                        InitTask.finished = false;
                        new InitTask(this.activity, this.appId).execute(listener, initObj);
                    } else {
                        PurchaseUtil.notifyResult(StatusCode.CERT_INIT_SUCCEED, null, initObj, listener);
                    }
                }
            }
    }

    /**
     * Timeouts are stored statically in NetworkConfig, so they apply to every instance's requests.
     */
    public void setTimeout(int connTimeout, int socketTimeout) {
        NetworkConfig.setTimeout(connTimeout, socketTimeout);
    }

    /**
     * Validates like placeOrder without the count test, then sends the request on message 2003
     * through a RequestThread.
     */
    public void unsubscribe(String productID, OnPurchaseListener listener) {
        Logger.productId = productID;
        UnsubscribeRequest request = new UnsubscribeRequest(activity, appId, listener);

        if (!checkEnvironment(listener, request)) {
            return;
        }

        if (productID == null) {
            PurchaseUtil.notifyResult(StatusCode.ENV_PARAM_ERROR, null, request, listener);
            return;
        }

        request.setPhone(isPhone);
        request.setDeviceId(deviceId);
        request.setImsi(imsi);
        request.setAppKey(appKey);
        request.setProductId(productID);
        request.setActivity(activity);

        request.setClientId(clientId);

        Message msg = handler.obtainMessage(2003);
        msg.obj = request;

        new RequestThread(msg).start();
    }
}
