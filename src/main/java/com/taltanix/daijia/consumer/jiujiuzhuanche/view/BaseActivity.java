/*
 * Serves as the common parent activity: each instance registers with AppManager in onCreate and
 * unregisters in onDestroy, and while started it listens for seven app-defined broadcasts about
 * notices, new activities and order progress. Receivers are created and registered in onStart,
 * guarded by BROADCAST_PERMISSION, and removed in onStop, so their dialogs can only appear between
 * those two calls. The accept, arrive, confirm and pay-complete receivers share the alertDialog
 * field so a newer order prompt replaces an older one. Their confirm buttons route the user to the
 * running-order, payment or review screen depending on which activity is on top. The class also
 * offers a reusable loading spinner, snackbar messages, a private preferences file and a
 * runtime-permission helper for Android 6.0 and later.
 */
package com.taltanix.daijia.consumer.jiujiuzhuanche.view;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.os.Parcelable;
import android.provider.Settings;
import android.support.design.widget.Snackbar;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewCompat;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.taltanix.daijia.consumer.jiujiuzhuanche.R;
import com.taltanix.daijia.consumer.jiujiuzhuanche.adapter.AppManager;
import com.taltanix.daijia.consumer.jiujiuzhuanche.app.Api;
import com.taltanix.daijia.consumer.jiujiuzhuanche.app.App;
import com.taltanix.daijia.consumer.jiujiuzhuanche.app.Application;
import com.taltanix.daijia.consumer.jiujiuzhuanche.data.ShenBuOrder;
import com.taltanix.daijia.consumer.jiujiuzhuanche.snackbar.SnackBar;
import com.taltanix.daijia.consumer.jiujiuzhuanche.utils.CrashHandler;
import com.taltanix.daijia.consumer.jiujiuzhuanche.utils.ToastUtil;
import com.taltanix.daijia.consumer.jiujiuzhuanche.utils.Utils;
import com.taltanix.daijia.consumer.jiujiuzhuanche.viewInterface.BaseViewInterface;
import com.taltanix.daijia.consumer.jiujiuzhuanche.widget.ProgressHUD;
import com.google.gson.Gson;
import com.google.gson.JsonElement;

/**
 * <p>
 * 所以activity的继承基类
 * </p>
 */
public class BaseActivity extends FragmentActivity implements BaseViewInterface, SnackBar.OnMessageClickListener {
    //消息提醒的receiver
    protected NewNoticeBroadcastReceiver newNoticeReceiver;
    //新活动通知的receiver
    protected NewActivityBroadcastReceiver newActivityReceiver;
    //订单接单的receiver
    protected OrderAcceptBroadcastReceiver orderAcceptReceiver;
    //订单到达receiver
    protected OrderArriveBroadcastReceiver orderArriveReceiver;
    //订单确认消费 receiver
    protected OrderConfirmBroadcastReceiver orderConfirmBroadcastReceiver;
    //系统派单取消receiver
    protected OrderCancelBroadcastReceiver orderCancelBroadcastReceiver;
    //订单支付完成 receiver
    protected OrderPayCompleteReceiver orderPayCompleteReceiver;
    //新消息通知定义
    public final static String NEW_NOTICE_ARRIVED = "com.taltanix.daijia.consumer.jiujiuzhuanche.view.activity.NEW_NOTICE_ARRIVED";
    //最新活动通知定义
    public final static String NEW_ACTIVITY_ARRIVED = "com.taltanix.daijia.consumer.jiujiuzhuanche.view.activity.NEW_ACTIVITY_ARRIVED";
    //接单通知定义
    public final static String ORDER_ACCEPT = "com.taltanix.daijia.consumer.jiujiuzhuanche.view.activity.ORDER_ACCEPT";
    //司机到达用户位置
    public final static String ORDER_ARRIVE = "com.taltanix.daijia.consumer.jiujiuzhuanche.view.activity.ORDER_ARRIVE";
    //订单确认消费通知定义
    public final static String ORDER_CONFIRM = "com.taltanix.daijia.consumer.jiujiuzhuanche.view.activity.ORDER_CONFIRM";
    //系统派单取消定义
    public final static String ORDER_CANCEL = "com.taltanix.daijia.consumer.jiujiuzhuanche.view.activity.ORDER_CANCEL";
    //系统完成支付
    public final static String ORDER_FINISHED = "com.taltanix.daijia.consumer.jiujiuzhuanche.view.activity.ORDER_FINISHED";
    //广播发送方须持有的权限（签名级，只有本应用及同签名应用持有）
    public final static String BROADCAST_PERMISSION = "com.taltanix.daijia.consumer.jiujiuzhuanche.permission.BROADCAST";
    //环形进度条
    ProgressHUD dialog;
    /**
     * Application context cast to the app's own Application type; it is assigned in onCreate, so
     * subclasses can rely on it only after calling super.onCreate.
     */
    protected Application mApp;
    /**
     * Holds the dialog last shown by the accept, arrive and pay-complete receivers; those three
     * and the confirm receiver dismiss it before showing their own, so an older order prompt is
     * replaced rather than stacked. The confirm and cancel dialogs are not stored here.
     */
    AlertDialog alertDialog;
    /**
     * Latest snackbar built by snackBarShow, kept so onMessageClick can clear and hide it.
     */
    SnackBar snackBar;
    String message = "";

    //弹出信息提示
    public void snackBarShow(String msg) {
        // Each call builds a new snackbar and overwrites the field, so onMessageClick only reaches
        // the most recent one; this activity is registered as its click listener and the duration
        // value 2000 is passed as a short.
        snackBar = new SnackBar.Builder(this).withOnClickListener(this).withMessage(msg).withStyle(SnackBar.Style.DEFAULT).withBackgroundColorId(R.color.sb__snack_bkgnd).withDuration((short) 2000).show();
    }

    //透明状态栏
    @TargetApi(21)
    protected void setStateBar() {
        // The translucent status flag and fitsSystemWindows are applied only on API 21 and above;
        // on older devices the method does nothing.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            // The first child of the content frame is the root of the layout set by
            // setContentView, so this must run after setContentView; before that the child is null
            // and the padding step is skipped. fitsSystemWindows makes that root leave room for
            // the now translucent status bar.
            ViewGroup mContentView = (ViewGroup) findViewById(Window.ID_ANDROID_CONTENT);
            View mChildView = mContentView.getChildAt(0);
            if (mChildView != null) {
                ViewCompat.setFitsSystemWindows(mChildView, true);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Adds this activity to the shared AppManager list; onDestroy removes it, so the two calls
        // must stay paired in subclasses too.
        AppManager.getAppManager().addActivity(this);
        mApp = (Application) Application.getContext();
        // A new CrashHandler is constructed from the application context on every activity
        // creation; the instance is not stored in this class.
        new CrashHandler(mApp);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Fresh receiver objects are created on every start and each is registered with
        // BROADCAST_PERMISSION, so only senders holding that permission can deliver to them.
        // onStop unregisters these same instances, which is why both methods must always call
        // super.
        newNoticeReceiver = new NewNoticeBroadcastReceiver();
        IntentFilter newNoticeFilter = new IntentFilter(NEW_NOTICE_ARRIVED);
        registerReceiver(newNoticeReceiver, newNoticeFilter, BROADCAST_PERMISSION, null);
        newActivityReceiver = new NewActivityBroadcastReceiver();
        IntentFilter newActivityFilter = new IntentFilter(NEW_ACTIVITY_ARRIVED);
        registerReceiver(newActivityReceiver, newActivityFilter, BROADCAST_PERMISSION, null);
        //接单广播
        orderAcceptReceiver = new OrderAcceptBroadcastReceiver();
        IntentFilter orderAcceptFilter = new IntentFilter(ORDER_ACCEPT);
        registerReceiver(orderAcceptReceiver, orderAcceptFilter, BROADCAST_PERMISSION, null);
        //司机到达广播
        orderArriveReceiver = new OrderArriveBroadcastReceiver();
        IntentFilter orderArriveFilter = new IntentFilter(ORDER_ARRIVE);
        registerReceiver(orderArriveReceiver, orderArriveFilter, BROADCAST_PERMISSION, null);
        //订单确认消费
        orderConfirmBroadcastReceiver = new OrderConfirmBroadcastReceiver();
        IntentFilter orderConfirmFilter = new IntentFilter(ORDER_CONFIRM);
        registerReceiver(orderConfirmBroadcastReceiver, orderConfirmFilter, BROADCAST_PERMISSION, null);
        //系统取消广播
        orderCancelBroadcastReceiver = new OrderCancelBroadcastReceiver();
        IntentFilter orderCancelFilter = new IntentFilter(ORDER_CANCEL);
        registerReceiver(orderCancelBroadcastReceiver, orderCancelFilter, BROADCAST_PERMISSION, null);
        //支付完成广播
        orderPayCompleteReceiver = new OrderPayCompleteReceiver();
        IntentFilter orderPayFilter = new IntentFilter(ORDER_FINISHED);
        registerReceiver(orderPayCompleteReceiver, orderPayFilter, BROADCAST_PERMISSION, null);

    }

    /**
     * Written asynchronously by findOne's success callback, so it stays null until a lookup has
     * succeeded.
     */
    private ShenBuOrder mOder;

    /**
     * Chooses the lookup endpoint from the order type code listed in the comment below and
     * forwards the id and type to findOne; a type outside 0 to 3 makes no request and shows no
     * spinner. For example type 2 selects the third endpoint, which looks up by order id.
     */
    private void findOnOrder(long orderId, int orderType) {
        //0 代驾,1专车,2友++,3速必达
        if (orderType == 0)
            findOne("http://orders.example/api/daijia/findOne?",
                    orderId, orderType);
        else if (orderType == 1)
            findOne("http://orders.example/api/zhuanche/findOne?",
                    orderId, orderType);
        else if (orderType == 2)
            findOne("http://orders.example/api/freight/findByOrderId?",
                    orderId, orderType);
        else if (orderType == 3)
            findOne("http://orders.example/api/errand/v2/orders/findOne?",
                    orderId, orderType);
    }

    /**
     * Shows the loading spinner before the request; the Api call delivers its outcome later
     * through one of the three callbacks below.
     */
    private void findOne(String url, long orderId, final int type) {
        showLoading(this);
        Api.getInstance().findOne(url, orderId, new Api.ApiCallbackJson1() {
            @Override
            public void doSuccess(JsonElement result) {
                Gson gson = new Gson();
                // Gson maps the JSON result onto ShenBuOrder, and the caller's type is then set on
                // it, so the stored order always carries the type used to pick the endpoint.
                mOder = gson.fromJson(result, ShenBuOrder.class);
                mOder.setType(type);
            }

            @Override
            public void doError(String message) {
                // The server error and the connection failure both prepare a message with code 15,
                // carrying either the server's text or the localized connection-error string.
                Message msg = new Message();
                msg.what = 15;
                msg.obj = message;
            }

            @Override
            public void connErr() {
                Message msg = new Message();
                msg.what = 15;
                msg.obj = getResources().getString(R.string.conn_error);
            }
        });
    }

    //获取应用的SharedPreferences
    public SharedPreferences getMyPreferences() {
        // Every caller shares the private preference file named em; the login and isAgreed flags
        // read by the notice dialogs come from this file.
        return getSharedPreferences("em", MODE_PRIVATE);
    }

    /* 获取Edit对象 */
    @SuppressLint("CommitPrefEdits")
    public SharedPreferences.Editor getPreferencesEditor() {
        // Returns an editor that is not yet committed; the caller must call apply or commit, which
        // is why the lint warning is suppressed.
        return getMyPreferences().edit();
    }


    @Override
    public void showLoading(Context context) {
        // No spinner is created or shown for an activity that is finishing, since a window
        // attached to a finishing activity may fail to show.
        if (isFinishing()) {
            return;
        }

        // The spinner is created once and then reused; the context from the first call is the one
        // it keeps, so later calls with another context reshow the same dialog.
        if (dialog == null) {
            dialog = ProgressHUD.show(context, getResources().getString(R.string.please_wait), false, true, null);
        }
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    @Override
    public void hideLoading(Context context) {
        // Does nothing if the spinner was never created or is already hidden, so it can be called
        // unconditionally after any request.
        if (dialog != null) {
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
        }

    }

    @Override
    public void showMessage(Context context, String msg) {
        ToastUtil.showMessage(context, msg);
    }

    @Override
    public void finishActivity() {
        finish();
    }

    @Override
    public void onMessageClick(Parcelable token) {
        // Clears and hides whichever snackbar snackBarShow created last; a click arriving before
        // any snackbar was shown does nothing.
        if (snackBar != null) {
            snackBar.clear();
            snackBar.hide();
        }
    }

    /**
     * Shows the broadcast's title and message extras in a dialog whose confirm button routes by
     * two stored flags. Not agreed leads to AgreementActivity, agreed but logged out leads to
     * LoginActivity, and agreed and logged in opens MessageNotifiActionActivity with the message
     * extra set to true.
     */
    class NewNoticeBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            //显示消息内容
            String message = intent.getStringExtra("title");
            String text = intent.getStringExtra("message");
            AlertDialog.Builder ab = new AlertDialog.Builder(
                    BaseActivity.this);
            ab.setTitle(message);
            ab.setMessage(text);
            ab.setPositiveButton(getResources().getString(
                    R.string.ensure),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog,
                                            int which) {
                            dialog.dismiss();
                            SharedPreferences sp = getMyPreferences();
                            boolean loginStatus = sp.getBoolean("login", false);
                            boolean argeeStatus = sp.getBoolean("isAgreed", false);
                            // Agreement is checked before login, so with isAgreed false and login
                            // true the user still lands on AgreementActivity.
                            if (argeeStatus) {
                                if (loginStatus) {
                                    Intent intent = new Intent();
                                    intent.setClass(BaseActivity.this, MessageNotifiActionActivity.class);
                                    intent.putExtra("message", true);
                                    startActivity(intent);
                                } else {
                                    Intent intent = new Intent();
                                    intent.setClass(BaseActivity.this, LoginActivity.class);
                                    startActivity(intent);
                                }
                            } else {
                                Intent intent = new Intent(BaseActivity.this, AgreementActivity.class);
                                startActivity(intent);
                            }
                        }
                    }).show();
        }
    }

    /**
     * Same dialog and routing as the notice receiver; the only difference is the message extra
     * passed to MessageNotifiActionActivity, which is false here instead of true.
     */
    class NewActivityBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            //显示消息内容
            String message = intent.getStringExtra("title");
            String text = intent.getStringExtra("message");
            AlertDialog.Builder ab = new AlertDialog.Builder(
                    BaseActivity.this);
            ab.setTitle(message);
            ab.setMessage(text);
            ab.setPositiveButton(getResources().getString(
                    R.string.ensure),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog,
                                            int which) {
                            dialog.dismiss();
                            SharedPreferences sp = getMyPreferences();
                            boolean loginStatus = sp.getBoolean("login", false);
                            boolean argeeStatus = sp.getBoolean("isAgreed", false);
                            if (argeeStatus) {
                                if (loginStatus) {
                                    Intent intent = new Intent();
                                    intent.setClass(BaseActivity.this, MessageNotifiActionActivity.class);
                                    intent.putExtra("message", false);
                                    startActivity(intent);
                                } else {
                                    Intent intent = new Intent();
                                    intent.setClass(BaseActivity.this, LoginActivity.class);
                                    startActivity(intent);
                                }
                            } else {
                                Intent intent = new Intent(BaseActivity.this, AgreementActivity.class);
                                startActivity(intent);
                            }
                        }
                    }).show();
        }
    }

    /**
     * Replaces any earlier order prompt with one for the accepted order and carries orderId and
     * orderType to OrderDetailRunning; both extras read as 0 when the broadcast omits them.
     */
    class OrderAcceptBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(final Context context, Intent intent) {
            //如果有提醒了，那么取消消息提醒
            if (alertDialog != null) {
                alertDialog.dismiss();
            }
            //显示消息内容
            final Long orderId = intent.getLongExtra("orderId", 0);
            String message = intent.getStringExtra("title");
            String text = intent.getStringExtra("message");
            final int orderType = intent.getIntExtra("orderType", 0);
            AlertDialog.Builder ab = new AlertDialog.Builder(
                    BaseActivity.this);
            ab.setTitle(message);
            ab.setMessage(text);
            ab.setPositiveButton(getResources().getString(
                    R.string.ensure),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog,
                                            int which) {
                            dialog.dismiss();
                            // The top activity's full class name decides the path, so renaming or
                            // moving OrderDetailRunning silently breaks this check. If it is not
                            // on top a new one is started; if it is, this activity is finished and
                            // a new OrderDetailRunning is started with the new order's extras.
                            String ac = Utils.getCurrentActivityName(context);
                            if (!ac.equals("com.taltanix.daijia.consumer.jiujiuzhuanche.view.OrderDetailRunning")) {
                                Intent i = new Intent();
                                i.setClass(BaseActivity.this, OrderDetailRunning.class);
                                i.putExtra("orderId", orderId);
                                i.putExtra("orderType", orderType);
                                startActivity(i);
                            } else {
                                Intent i = new Intent();
                                i.setClass(BaseActivity.this, OrderDetailRunning.class);
                                i.putExtra("orderId", orderId);
                                i.putExtra("orderType", orderType);
                                finish();
                                startActivity(i);
                            }
                        }
                    });
            // Stored so a later accept, arrive, confirm or pay-complete broadcast can dismiss it.
            alertDialog = ab.show();
        }
    }

    /**
     * Shows a prompt that back and outside taps cannot close; confirm opens the order list or
     * refreshes it in place. It does not touch alertDialog, so an earlier order prompt can remain
     * underneath.
     */
    class OrderCancelBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            //显示消息内容
            final String message = intent.getStringExtra("title");
            String text = intent.getStringExtra("message");
            // The service type arrives here as a String extra named serviceType and is passed on
            // unchanged, while the other order receivers read orderType as an int.
            final String orderType = intent.getStringExtra("serviceType");
            AlertDialog.Builder ab = new AlertDialog.Builder(BaseActivity.this);
            ab.setTitle(message);
            ab.setMessage(text);
            ab.setCancelable(false);
            ab.setPositiveButton(getResources().getString(
                    R.string.ensure),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog,
                                            int which) {
                            dialog.dismiss();
                            //点击确定取消进入订单列表
                            String at = Utils.getCurrentActivityName(context);
                            //打开订单列表
                            if (!(BaseActivity.this instanceof MyOrderActivity)) {
                                Intent intent1 = new Intent(context, MyOrderActivity.class);
                                intent1.putExtra("serviceType", orderType);
                                startActivity(intent1);
                            } else {
                                MyOrderActivity a = (MyOrderActivity) BaseActivity.this;
                                a.onRefresh();
                            }
                            // When the top screen is OrderDetailRunning, this activity finishes
                            // after the list has been opened or refreshed.
                            if (at.equals("com.taltanix.daijia.consumer.jiujiuzhuanche.view.OrderDetailRunning")) {
                                finish();
                            }
                        }
                    });
            // Cancel only closes the dialog and leaves navigation unchanged.
            ab.setNegativeButton(getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            ab.show();
        }
    }

    /**
     * Same dismiss, show and route flow as the accept receiver, opening OrderDetailRunning for the
     * order whose driver has arrived, or finishing this activity and starting a new one if that
     * screen is already on top.
     */
    class OrderArriveBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(final Context context, Intent intent) {
            //如果有提醒了，那么取消消息提醒
            if (alertDialog != null) {
                alertDialog.dismiss();
            }
            //显示消息内容
            final Long orderId = intent.getLongExtra("orderId", 0);
            String message = intent.getStringExtra("title");
            String text = intent.getStringExtra("message");
            final int orderType = intent.getIntExtra("orderType", 0);
            AlertDialog.Builder ab = new AlertDialog.Builder(
                    BaseActivity.this);
            ab.setTitle(message);
            ab.setMessage(text);
            ab.setPositiveButton(getResources().getString(
                    R.string.ensure),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog,
                                            int which) {
                            dialog.dismiss();
                            String ac = Utils.getCurrentActivityName(context);
                            //如果不是在orderdetail界面，那么打开orderdetail界面
                            if (!ac.equals("com.taltanix.daijia.consumer.jiujiuzhuanche.view.OrderDetailRunning")) {
                                Intent i = new Intent();
                                i.setClass(BaseActivity.this, OrderDetailRunning.class);
                                i.putExtra("orderId", orderId);
                                i.putExtra("orderType", orderType);
                                startActivity(i);
                            } else {
                                Intent i = new Intent();
                                i.setClass(BaseActivity.this, OrderDetailRunning.class);
                                i.putExtra("orderId", orderId);
                                i.putExtra("orderType", orderType);
                                finish();
                                startActivity(i);
                            }
                        }
                    });
            alertDialog = ab.show();
        }
    }

    /**
     * Non-cancellable prompt that leads to payment: confirm opens PostPaid unless it is already on
     * top. Both buttons finish this activity when the top screen is OrderDetailRunning. For
     * example, on OrderDetailRunning, confirm starts PostPaid and then finishes the running
     * screen, while cancel only finishes it.
     */
    class OrderConfirmBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(final Context context, Intent intent) {
            //如果有提醒了，那么取消消息提醒
            if (alertDialog != null) {
                alertDialog.dismiss();
            }
            //显示消息内容
            String message = intent.getStringExtra("title");
            String text = intent.getStringExtra("message");
            final long orderId = intent.getLongExtra("orderId", 0);
            final int orderType = intent.getIntExtra("orderType", 0);
            AlertDialog.Builder ab = new AlertDialog.Builder(BaseActivity.this);
            ab.setTitle(message);
            ab.setMessage(text);
            // Turning off cancel forces a choice between the two buttons, so back or outside taps
            // cannot skip the routing below.
            ab.setCancelable(false);
            ab.setPositiveButton(getResources().getString(
                    R.string.ensure),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog,
                                            int which) {
                            dialog.dismiss();
                            String ac = Utils.getCurrentActivityName(context);
                            //如果不是在paydetail界面，那么打开paydetail界面
                            if (!ac.equals("com.taltanix.daijia.consumer.jiujiuzhuanche.view.PostPaid")) {
                                Intent intent1 = new Intent(context, PostPaid.class);
                                intent1.putExtra("orderId", orderId);
                                intent1.putExtra("orderType", orderType);
                                startActivity(intent1);
                            }
                            //如果有runningdetail界面，那么先关闭
                            if (ac.equals("com.taltanix.daijia.consumer.jiujiuzhuanche.view.OrderDetailRunning")) {
                                finish();
                            }
                        }
                    });
            // Cancel still closes the running-order screen, so a confirmed order does not leave
            // its in-progress view open whichever button is pressed.
            ab.setNegativeButton(getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    String at = Utils.getCurrentActivityName(context);
                    if (at.equals("com.taltanix.daijia.consumer.jiujiuzhuanche.view.OrderDetailRunning")) {
                        finish();
                    }
                }
            });
            ab.show();
        }
    }

    //订单支付完成
    class OrderPayCompleteReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(final Context context, Intent intent) {
            //如果有提醒了，那么取消消息提醒
            if (alertDialog != null) {
                alertDialog.dismiss();
            }
            //显示消息内容
            final Long orderId = intent.getLongExtra("orderId", 0);
            String message = intent.getStringExtra("title");
            String text = intent.getStringExtra("message");
            final int orderType = intent.getIntExtra("orderType", 0);
            AlertDialog.Builder ab = new AlertDialog.Builder(
                    BaseActivity.this);
            ab.setTitle(message);
            ab.setMessage(text);
            ab.setPositiveButton(getResources().getString(
                    R.string.ensure),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog,
                                            int which) {
                            dialog.dismiss();
                            String ac = Utils.getCurrentActivityName(context);
                            //如果不是在评价或支付界面，那么打开评价界面
                            if (!ac.equals("com.taltanix.daijia.consumer.jiujiuzhuanche.view.OrderDetailReview") && !ac.equals("com.taltanix.daijia.consumer.jiujiuzhuanche.view.PostPaid")) {
                                Intent i = new Intent();
                                i.setClass(BaseActivity.this, OrderDetailReview.class);
                                i.putExtra("orderId", orderId);
                                i.putExtra("orderType", orderType);
                                startActivity(i);
                            }
                        }
                    });
            alertDialog = ab.show();
        }
    }

    @Override
    protected void onStop() {
        // Unregisters exactly the instances created by the last onStart; unregistering a receiver
        // that is not registered throws IllegalArgumentException, so the onStart and onStop
        // pairing must not be broken, for instance by a subclass skipping super.onStart.
        super.onStop();
        unregisterReceiver(newNoticeReceiver);
        unregisterReceiver(newActivityReceiver);
        unregisterReceiver(orderAcceptReceiver);
        unregisterReceiver(orderArriveReceiver);
        unregisterReceiver(orderConfirmBroadcastReceiver);
        unregisterReceiver(orderCancelBroadcastReceiver);
        unregisterReceiver(orderPayCompleteReceiver);
    }

    @Override
    protected void onDestroy() {
        // Removed from AppManager before the framework teardown, matching the add in onCreate.
        AppManager.getAppManager().removeActivity(this);
        super.onDestroy();
    }


    /**
     * The public signature taking a View lets a layout's android:onClick attribute bind to it; it
     * simply finishes the activity.
     */
    public void backAction(View view) {
        finish();
    }

    ///////////////////////////6.0权限兼容////////////////////////////////////
    public interface PermissionCallback {
        /**
         * Called only when every permission passed to myCheckPermission is already granted at
         * check time.
         */
        public void perAccept();
    }

    /**
     * @param permissions      待校验的权限数组
     * @param shouldShowStr    shouldShow
     * @param refuseStr        需要手动调用的拒绝
     * @param rootView         view
     * @param permissionAccept accept
     */
    @TargetApi(Build.VERSION_CODES.M)
    protected void myCheckPermission(final String[] permissions, String shouldShowStr,
                                     String refuseStr, final int requestCode,
                                     View rootView, BaseActivity.PermissionCallback permissionAccept) {
        // Checks every permission and ANDs the results, so canNext is true only if all are
        // granted; an empty array counts as all granted and calls perAccept at once.
        int[] i = new int[permissions.length];
        boolean canNext = true;
        for (int k = 0; k < permissions.length; k++) {
            i[k] = ContextCompat.checkSelfPermission(this, permissions[k]);
            canNext &= (i[k] == PackageManager.PERMISSION_GRANTED);
        }
        if (canNext) {
            permissionAccept.perAccept();
        } else {
            //任一被拒绝的权限需要说明时即提示说明
            boolean shouldShow = false;
            // shouldShow becomes true if any denied permission wants a rationale. For example,
            // with camera granted and location denied with a rationale pending, the snackbar shows
            // shouldShowStr and its button re-requests the whole array.
            for (int k = 0; k < permissions.length; k++) {
                shouldShow |= i[k] != PackageManager.PERMISSION_GRANTED
                        && ActivityCompat.shouldShowRequestPermissionRationale(this, permissions[k]);
            }
            Log.e("shouldShow", shouldShow + "");
            if (shouldShow) {
                Snackbar.make(rootView, shouldShowStr, Snackbar.LENGTH_LONG)
                        .setAction(R.string.ensure, new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                ActivityCompat.requestPermissions(
                                        BaseActivity.this,
                                        permissions, requestCode);
                            }
                        }).show();
            } else {
                // Without a rationale, a flag in the App-wide preferences keyed notFirstLocPer
                // plus the request code, for example notFirstLocPer3, separates a first request
                // from later ones; codes therefore need to stay unique per permission group.
                SharedPreferences sharedPreferences = App.me().getSharedPreferences();
                SharedPreferences.Editor editor = sharedPreferences.edit();
                boolean notFirstShow = sharedPreferences.getBoolean("notFirstLocPer" + requestCode, false);
                //已申请过一次则引导去设置页手动开启
                if (notFirstShow) {
                    // After the first request, a denial with no rationale usually means the system
                    // will not prompt again, so the snackbar offers the app's details page in
                    // system settings as the remaining route.
                    Snackbar.make(rootView, refuseStr, Snackbar.LENGTH_LONG)
                            .setAction(R.string.ensure, new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    PackageManager pm = getPackageManager();
                                    String name = "";
                                    try {
                                        // Builds a package URI for this app so the settings screen
                                        // opens directly on its own details page.
                                        PackageInfo info = pm.getPackageInfo(getPackageName(), 0);
                                        name = info.packageName;
                                    } catch (PackageManager.NameNotFoundException e) {
                                        e.printStackTrace();
                                    }
                                    Uri packageURI = Uri.parse("package:" + name);
                                    Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, packageURI);
                                    startActivity(intent);
                                }
                            }).show();
                } else {
                    // Calls the framework's requestPermissions, which exists from API 23 as the
                    // TargetApi annotation marks; results come back through
                    // onRequestPermissionsResult with the same request code.
                    requestPermissions(permissions, requestCode);
                    // The flag is set as soon as the request is sent, whatever the user answers,
                    // and apply writes it asynchronously.
                    editor.putBoolean("notFirstLocPer" + requestCode, true);
                    editor.apply();
                }
            }
        }
    }
}
