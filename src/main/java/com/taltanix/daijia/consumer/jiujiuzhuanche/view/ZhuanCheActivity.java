/*
 * Lets a signed-in member book one or more hired cars. It picks a company, loads coupons and that
 * company's car types, prices every type for the chosen start and end, and creates the order; when
 * the server asks for prepayment, it takes payment through a chooser dialog. Loading is a chain
 * run through the handler: getOrderCompany posts 15, which stores the company and calls
 * loadCoupon; that posts 14 whether or not coupons arrived, which runs queryCarTypes; its success
 * posts 0, which preselects one car of the first type and starts pricing. estimateThePrice gets
 * distance and time from the route planner when an end point exists. queryPrice then sends one
 * price request per car type, and message 1 counts the replies of the current round until
 * reCalculate can update the totals. Network callbacks only post messages, and the handler does
 * the UI work.
 */
package com.taltanix.daijia.consumer.jiujiuzhuanche.view;

import android.Manifest;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.ContactsContract;
import android.provider.Settings;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.alipay.sdk.app.PayTask;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiCitySearchOption;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiIndoorResult;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.baidu.mapapi.search.route.BikingRouteResult;
import com.baidu.mapapi.search.route.DrivingRouteLine;
import com.baidu.mapapi.search.route.DrivingRoutePlanOption;
import com.baidu.mapapi.search.route.DrivingRouteResult;
import com.baidu.mapapi.search.route.OnGetRoutePlanResultListener;
import com.baidu.mapapi.search.route.PlanNode;
import com.baidu.mapapi.search.route.RoutePlanSearch;
import com.baidu.mapapi.search.route.TransitRouteResult;
import com.baidu.mapapi.search.route.WalkingRouteResult;
import com.taltanix.daijia.consumer.jiujiuzhuanche.R;
import com.taltanix.daijia.consumer.jiujiuzhuanche.adapter.AppManager;
import com.taltanix.daijia.consumer.jiujiuzhuanche.app.Api;
import com.taltanix.daijia.consumer.jiujiuzhuanche.data.Companies;
import com.taltanix.daijia.consumer.jiujiuzhuanche.data.Driver;
import com.taltanix.daijia.consumer.jiujiuzhuanche.data.Member;
import com.taltanix.daijia.consumer.jiujiuzhuanche.data.MyCoupon;
import com.taltanix.daijia.consumer.jiujiuzhuanche.utils.LogUtil;
import com.taltanix.daijia.consumer.jiujiuzhuanche.utils.Result;
import com.taltanix.daijia.consumer.jiujiuzhuanche.utils.StringUtils;
import com.taltanix.daijia.consumer.jiujiuzhuanche.utils.ToastUtil;
import com.taltanix.daijia.consumer.jiujiuzhuanche.utils.Utils;
import com.taltanix.daijia.consumer.jiujiuzhuanche.widget.CityPickerDialog;
import com.taltanix.daijia.consumer.jiujiuzhuanche.widget.TimePickerDialog;
import com.taltanix.daijia.consumer.jiujiuzhuanche.zcupbean.CarResult;
import com.taltanix.daijia.consumer.jiujiuzhuanche.zcupbean.CarTypeBean;
import com.taltanix.daijia.consumer.jiujiuzhuanche.zcupbean.CreateResult;
import com.taltanix.daijia.consumer.jiujiuzhuanche.zcupbean.EstimatedCostResult;
import com.taltanix.daijia.consumer.jiujiuzhuanche.zcupbean.ZcCarType;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonSyntaxException;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 专车
 */
public class ZhuanCheActivity extends BaseActivity implements OnGetRoutePlanResultListener, RadioGroup.OnCheckedChangeListener {
    /**
     * Request codes for startActivityForResult, matched in onActivityResult. CONTACT is also the
     * permission request code checked in onRequestPermissionsResult.
     */
    private final static int ZHUAN_CHE_START = 1;
    private final static int ZHUAN_CHE_END = 2;
    private static final int CHOOSE_CAR = 3;
    private final static int REMARK_Q = 4;
    private static final int CONTACT = 5;
    private static final int RQF_LOGIN = 6;

    /**
     * Views filled by ButterKnife.inject in onCreate. They are null before that call and after the
     * injector's reset.
     */
    @InjectView(R.id.time_tv)
    TextView timeTv;
    @InjectView(R.id.number)
    EditText number;
    @InjectView(R.id.end_place)
    TextView end_place;
    @InjectView(R.id.start_place)
    TextView start_place;
    @InjectView(R.id.total_car_number)
    TextView tv_car_number;
    @InjectView(R.id.total_money)
    TextView tv_total_money;
    @InjectView(R.id.user_phone)
    EditText etUserPhone;
    @InjectView(R.id.remark_tv)
    TextView tvRemark;
    @InjectView(R.id.l_money)
    LinearLayout lMoney;
    @InjectView(R.id.l_coupon)
    LinearLayout lCoupon;
    @InjectView(R.id.coupon_money)
    TextView coupon_money;
    @InjectView(R.id.jie_song_tv)
    TextView jie_song_tv;
    @InjectView(R.id.type)
    ImageView type;
    @InjectView(R.id.ll_banci)
    LinearLayout ll_banci;
    @InjectView(R.id.root_view)
    LinearLayout rootView;
    @InjectView(R.id.radio_group)
    RadioGroup radioGroup;
    @InjectView(R.id.zhuan_jie)
    RadioButton zhuanJie;
    @InjectView(R.id.zhuan_song)
    RadioButton zhuanSong;
    @InjectView(R.id.tv_company)
    TextView tv_company;

    /**
     * Holds the label passed in the intent until initView replaces it with a short code such as
     * jieji or tangzu. onCheckedChanged then flips it between paired codes, and chooseStart,
     * chooseEnd and useCar compare against those codes.
     */
    String serviceType;
    /**
     * Carries the same code as serviceType after initView. queryPrice uses it to pick each car
     * type's price id, and useCar uses it to pick the service type id.
     */
    private String queryStr;
    private String channelName;
    private String passengerName;
    private String passengerPhone;
    /**
     * Route estimates set by onGetDrivingRouteResult. Both stay 0 while no end point is set, and
     * onCheckedChanged zeroes them when it clears the end.
     */
    private int travelTime;
    private double mileage;
    private String city;

    /**
     * A zero latitude or longitude means the point is unset. Pricing, choosing a car and ordering
     * all stop while the start is zero, and a zero end makes estimateThePrice skip the route
     * search.
     */
    private double startLat;
    private double startLng;
    private String startAddr;
    private double endLat;
    private double endLng;
    private String endAddr;
    private long passengerId;
    private String dayStr, hourStr, minStr;
    /**
     * Total cars chosen across all types. Handler case 0 sets it to 1, ChooseCarActivity's result
     * replaces it, and a company change resets it to 0.
     */
    private int car_number = 0;
    private String memo;
    /**
     * Estimated order total after coupon reductions, rounded to one decimal. It is shown in the
     * money row and in the pay dialog.
     */
    private double totalMoney = 0;
    private boolean prePay;

    //公司id
    private long mCompanyId;
    /**
     * Company chosen for the order, with its province and city. They come first from the server's
     * default in handler case 15 and then from the picker in chooseCompany, which opens preset to
     * these values.
     */
    private String mOderCompany;
    private String mOderCity;
    private String mOderProvince;

    /**
     * Pay option chosen in the dialog. 0 runs wxPrepay, 1 aliPrepay, 2 the balance payment and 3
     * the sign payment; 4 means nothing is chosen yet, and showPayDialog sets 4 each time it
     * opens.
     */
    private int payType;
    private AlertDialog payDialog;
    private ImageView pay_type_wechat;
    private ImageView pay_type_alipay;
    private ImageView pay_type_balance;
    private ImageView pay_type_sign;

    /**
     * Price replies accepted in the current round. Pricing counts as complete only when this
     * equals carData.size(), and chooseCar checks the same condition before opening the car
     * chooser.
     */
    private int successTime = 0;
    /** Number of the newest queryPrice round; replies of an older round are dropped. */
    private int priceRound = 0;
    /**
     * Car types of the selected company, null until queryCarTypes first succeeds. Each element
     * carries its type's count, price and coupon fields, which pricing and the totals read.
     */
    private ArrayList<CarTypeBean> carData;//可用车
    /**
     * Coupons appended by loadCoupon. The handler applies only the first one, and only to the
     * first car type.
     */
    List<MyCoupon> coupons=new ArrayList<>() ;
    /**
     * Drivers returned by ChooseCarActivity. They are passed back to it the next time it opens and
     * cleared when the company changes.
     */
    private ArrayList<Driver> drivers; //选择的司机
    //地址搜索
    private PoiSearch mPoiSearch;
    /**
     * Search keyword for the place search in searchSite and for the location picker. It is set per
     * service type in onCreate and initView.
     */
    String keywordStr;
    /**
     * Driving route planner whose results arrive in onGetDrivingRouteResult. It is created in
     * onCreate and destroyed in onDestroy.
     */
    private RoutePlanSearch mSearch;
    /**
     * Location read from preferences in onCreate. It becomes the start for the tangzu and rizu
     * types, and again when onCheckedChanged switches to a drop-off.
     */
    private double mLat;
    private double mLng;
    private String mAddr;

    /**
     * Resource strings cached in onCreate. initView compares the intent's serviceType against
     * them, so they must be filled before initView runs.
     */
    private String str_now;
    private String STR_JIEJI;
    private String STR_SONGJI;
    private String STR_JIEZHAN;
    private String STR_SONGZHAN;

    private String STR_JIEJI2;
    private String STR_SONGJI2;
    private String STR_JIEZHAN2;
    private String STR_SONGZHAN2;
    private String STR_YUYUE;
    private String STR_LIJI;
    private String STR_RIZU;
    private String STR_RIZU2;
    private String STR_BANRIZU;
    private String STR_BANRIZU2;
    private String STR_NUM;

    /**
     * Company tree from the server, set by getOrderCompany. chooseCompany does nothing while this
     * is null.
     */
    Companies companies;

    /**
     * Built with a callback and no explicit Looper, so the handler binds to the thread that
     * constructs the activity and every case below runs there. The network callbacks post to it
     * instead of touching views. Returning false lets the Handler's own handleMessage run as well.
     */
    @SuppressWarnings("HandlerLeak")
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (msg == null) {
                return false;
            }
            // Message codes: 0 car types loaded, 1 one price reply, 2 error text, 3 connection
            // failure, 4 Alipay order string, 5 payment error, 6 Alipay result, 7 order needs
            // prepay, 10 balance or sign payment done, 11 WeChat request sent, 12 WeChat prepay
            // error, 13 order created without prepay, 14 load car types, 15 company loaded.
            switch (msg.what) {
                // queryCarTypes posts this only for a non-empty list, so index 0 exists. The first
                // type gets one car, making the order valid for useCar before the user opens the
                // chooser.
                case 0:
                    hideLoading(ZhuanCheActivity.this);
                    car_number = 1;
                    CarTypeBean c = carData.get(0);
                    c.carNumber = 1;
                    // Copying the first coupon replaces the -2 coupon type that queryCarTypes set,
                    // so jianMoney starts applying that coupon to this type.
                    if (coupons != null && !coupons.isEmpty()) {
                        MyCoupon myCoupon = coupons.get(0);
                        c.couponType = myCoupon.couponType;
                        c.couponMoney = myCoupon.couponMoney;
                        c.couponDiscount = myCoupon.couponDiscount;
                        c.couponId = myCoupon.couponId;
                    }
                    estimateThePrice();
                    break;
                case 1:
                    // arg1 carries the round number from queryPrice. An older round's reply is
                    // dropped so it cannot push the new round's successTime to its target early.
                    // Example: with 3 types, totals are recomputed on the third reply of the same
                    // round.
                    if (msg.arg1 != priceRound) {
                        break;
                    }
                    successTime++;
                    if (successTime == carData.size()) {
                        reCalculate();
                        hideLoading(ZhuanCheActivity.this);
                    }
                    break;
                case 5://支付错误的接口
                    hideLoading(ZhuanCheActivity.this);
                    String str = (String) msg.obj;
                    // A server reply of no_order_compete sends the user to the order list with the
                    // have_no_pay message; any other text is shown as it is.
                    if (str != null && str.equals("no_order_compete")) {
                        Intent intent = new Intent(ZhuanCheActivity.this, MyOrderActivity.class);
                        intent.putExtra("serviceType", getResources().getString(R.string.zhuance) );
                        // finish comes before startActivity, so this screen closes as the order
                        // list opens. Cases 6, 10 and 13 use the same order.
                        finish();
                        startActivity(intent);
                        ToastUtil.showMessage(ZhuanCheActivity.this, getString(R.string.have_no_pay));
                    } else {
                        ToastUtil.showMessage(ZhuanCheActivity.this, str);
                    }
                    break;
                case 13:
                    hideLoading(ZhuanCheActivity.this);
                    Intent intent = new Intent(ZhuanCheActivity.this, MyOrderActivity.class);
                    intent.putExtra("serviceType",getResources().getString(R.string.zhuance));
                    finish();
                    startActivity(intent);
                    break;
                case 2://错误更新UI
                    hideLoading(ZhuanCheActivity.this);
                    ToastUtil.showMessage(ZhuanCheActivity.this, (String) msg.obj);
                    break;
                case 3://异常信息的接口
                    hideLoading(ZhuanCheActivity.this);
                    ToastUtil.showMessage(ZhuanCheActivity.this, getString(R.string.conn_error));
                    break;
                case 4://微信支付宝支付的支付宝接口
                    // PayTask.pay blocks until the payment flow ends. It therefore runs on a new
                    // thread, and its result string is posted back as message 6 for the UI work.
                    final String url = (String) msg.obj;
                    hideLoading(ZhuanCheActivity.this);
                    new Thread() {
                        public void run() {
                            PayTask alipay = new PayTask(ZhuanCheActivity.this);
                            String result = alipay.pay(url);
                            Message msg = new Message();
                            msg.what = 6;
                            msg.obj = result;
                            handler.sendMessage(msg);
                        }
                    }.start();
                    break;
                case 6://支付宝支付结果
                    // Result parses the SDK's result string. Only status 9000 is treated as
                    // success: it closes the dialog and opens the order list. Each other listed
                    // status shows its own message, and an unlisted status shows nothing.
                    Result result = new Result((String) msg.obj);
                    if (result.resultStatus == null) {
                        Toast.makeText(ZhuanCheActivity.this, getResources().getString(R.string.error3), Toast.LENGTH_SHORT).show();
                        return false;
                    }
                    if (result.resultStatus.equals("9000")) {
                        Toast.makeText(ZhuanCheActivity.this, getString(R.string.pay_succeed), Toast.LENGTH_SHORT).show();
                        hidePayDialog();

                        Intent intent1 = new Intent(ZhuanCheActivity.this, MyOrderActivity.class);
                        intent1.putExtra("serviceType", getResources().getString(R.string.zhuance));
                        finish();
                        startActivity(intent1);

                    } else if (result.resultStatus.equals("4000")) {
                        Toast.makeText(ZhuanCheActivity.this, getString(R.string.system_exception), Toast.LENGTH_SHORT).show();
                    } else if (result.resultStatus.equals("4001")) {
                        Toast.makeText(ZhuanCheActivity.this, getString(R.string.format_error), Toast.LENGTH_SHORT).show();
                    } else if (result.resultStatus.equals("4003")) {
                        Toast.makeText(ZhuanCheActivity.this, getString(R.string.alipay_error), Toast.LENGTH_SHORT).show();
                    } else if (result.resultStatus.equals("4004")) {
                        Toast.makeText(ZhuanCheActivity.this, getString(R.string.un_bind), Toast.LENGTH_SHORT).show();
                    } else if (result.resultStatus.equals("4005")) {
                        Toast.makeText(ZhuanCheActivity.this, getString(R.string.bind_error), Toast.LENGTH_SHORT).show();
                    } else if (result.resultStatus.equals("4006")) {
                        Toast.makeText(ZhuanCheActivity.this, getString(R.string.pay_error), Toast.LENGTH_SHORT).show();
                    } else if (result.resultStatus.equals("4010")) {
                        Toast.makeText(ZhuanCheActivity.this, getString(R.string.re_bind), Toast.LENGTH_SHORT).show();
                    } else if (result.resultStatus.equals("6000")) {
                        Toast.makeText(ZhuanCheActivity.this, getString(R.string.pay_update), Toast.LENGTH_SHORT).show();
                    } else if (result.resultStatus.equals("6001")) {
                        Toast.makeText(ZhuanCheActivity.this, getString(R.string.pay_cancel), Toast.LENGTH_SHORT).show();
                    } else if (result.resultStatus.equals("7001")) {
                        Toast.makeText(ZhuanCheActivity.this, getString(R.string.web_pay_fail), Toast.LENGTH_SHORT).show();
                    }
                    break;
                case 10: {//余额或签单支付成功
                    Toast.makeText(ZhuanCheActivity.this, getString(R.string.pay_succeed), Toast.LENGTH_SHORT).show();
                    hidePayDialog();
                    hideLoading(ZhuanCheActivity.this);
                    Intent intent2 = new Intent(ZhuanCheActivity.this, MyOrderActivity.class);
                    intent2.putExtra("serviceType",getResources().getString(R.string.zhuance));
                    finish();
                    startActivity(intent2);
                    break;
                }
                // WeChat payment goes on outside this screen, so only the dialog and loading
                // indicator are closed and the activity stays open.
                case 11://wxPrePay
                    hidePayDialog();
                    hideLoading(ZhuanCheActivity.this);
                    break;
                case 12://PAY_GET
                    hideLoading(ZhuanCheActivity.this);
                    Toast.makeText(ZhuanCheActivity.this, getString(R.string.error) + msg.obj, Toast.LENGTH_SHORT).show();
                    break;
                // Reads the order group and pay options that useCar's callback packed into the
                // bundle. overdraw is always true on this path, so the sign option is not hidden
                // here.
                case 7: {
                    hideLoading(ZhuanCheActivity.this);
                    Bundle bundle = msg.getData();
                    long orderGroupId = bundle.getLong("orderGroupId", 0);
                    boolean aliPay = bundle.getBoolean("aliPay", false);
                    boolean weixinPay = bundle.getBoolean("weixinPay", false);
                    double budgetPay = bundle.getDouble("budgetPay", 0);
                    String groupType = bundle.getString("groupType");
                    showPayDialog(budgetPay, aliPay, weixinPay, true, orderGroupId, groupType);
                    break;
                }
                case 14:
                    queryCarTypes();
                    break;
                // Stores the default company when one was parsed, then loads coupons either way,
                // which keeps the load chain going.
                case 15:
                    if (companies != null) {
                        tv_company.setText(companies.companyName);
                        mCompanyId = companies.companyId;
                        mOderCompany = companies.companyName;
                        mOderCity = companies.city;
                        mOderProvince = companies.prov;
                    }
                    loadCoupon();
                    break;
            }
            return false;
        }
    });

    /**
     * Opens the company picker only once companies has arrived. Choosing the same company changes
     * nothing. A different one clears the count, total and drivers, hides the money row and
     * reloads car types; their result posts 0, which preselects a car again. Coupons are not
     * reloaded.
     */
    @OnClick(R.id.order_company)
    void chooseCompany() {
        if (companies != null) {
            CityPickerDialog pickerDialog = new CityPickerDialog(ZhuanCheActivity.this,
                    companies.dataList, mOderProvince, mOderCity, mOderCompany);
            pickerDialog.setOnConfirmListener(new CityPickerDialog.OnConfirmListener() {
                @Override
                public void onConfirm(String province, String city, String companyName, long companyId) {
                    if (mCompanyId != companyId) {
                        mOderProvince = province;
                        mOderCity = city;
                        mOderCompany = companyName;
                        lMoney.setVisibility(View.INVISIBLE);

                        mCompanyId = companyId;
                        tv_company.setText(companyName);
                        car_number = 0;
                        totalMoney = 0;
                        if (drivers != null) {
                            drivers.clear();
                        }
                        tv_car_number.setText(String.format(STR_NUM, car_number));

                        queryCarTypes();
                    }
                }
            });
            pickerDialog.show();
        }
    }

    /**
     * Handles the site search started by searchSite. It takes the first result that has both a
     * location and a non-blank address as the start, shows that result's name and prices from
     * there. If no result qualifies, the start stays unset. Loading is hidden in both branches
     * because searchSite showed it.
     */
    OnGetPoiSearchResultListener poiListener = new OnGetPoiSearchResultListener() {
        public void onGetPoiResult(PoiResult result) {
            //获取POI检索结果
            if (result != null && result.error == SearchResult.ERRORNO.NO_ERROR) {
                List<PoiInfo> poiInfos = result.getAllPoi();
                //取第一个有坐标和地址的兴趣点作为起点
                for (PoiInfo poi : poiInfos) {
                    if (poi.location != null && StringUtils.isNotBlank(poi.address)) {
                        startLat = poi.location.latitude;
                        startLng = poi.location.longitude;
                        startAddr = poi.name;
                        start_place.setTextColor(getResources().getColor(R.color.back));
                        start_place.setText(startAddr);
                        estimateThePrice();
                        break;
                    }
                }
                hideLoading(ZhuanCheActivity.this);
            } else {
                hideLoading(ZhuanCheActivity.this);
            }
        }

        public void onGetPoiDetailResult(PoiDetailResult result) {
        }

        @Override
        public void onGetPoiIndoorResult(PoiIndoorResult poiIndoorResult) {

        }
    };

    /**
     * perAccept opens the system contact picker. The picked contact comes back to onActivityResult
     * under CONTACT, which fills the phone field.
     */
    @OnClick(R.id.phone)
    void toPhone() {
        myCheckPermission(new String[]{Manifest.permission.READ_CONTACTS}, getResources().getString(R.string.permission_contact_rationale)
                , getResources().getString(R.string.permission_contact_refuse), CONTACT, rootView, new PermissionCallback() {
                    @Override
                    public void perAccept() {
                        Intent intent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
                        startActivityForResult(intent, CONTACT);
                    }
                });

    }

    @OnClick(R.id.create_car)
    void createCar() {
        useCar();
    }

    /**
     * Opens the location picker for the start. For the pick-up codes jiezhan and jieji the start
     * is the searched site, so the picker also gets keywordStr; chooseEnd does the same for the
     * drop-off codes. Both rely on initView having turned serviceType into a code.
     */
    @OnClick(R.id.start_place)
    void chooseStart() {
        Intent startIntent = new Intent(ZhuanCheActivity.this, ManuallyLocateActivity.class);
        startIntent.putExtra("hint", getResources().getString(R.string.please_choice) + getResources().getString(R.string.position));
        if (serviceType.equals("jiezhan") || serviceType.equals("jieji")) {
            startIntent.putExtra("keywordStr", keywordStr);
        }
        startActivityForResult(startIntent, ZHUAN_CHE_START);
    }

    @OnClick(R.id.end_place)
    void chooseEnd() {
        Intent startIntent = new Intent(ZhuanCheActivity.this, ManuallyLocateActivity.class);
        startIntent.putExtra("hint", getResources().getString(R.string.please_choice) + getResources().getString(R.string.position));
        if (serviceType.equals("songji") || serviceType.equals("songzhan")) {
            startIntent.putExtra("keywordStr", keywordStr);
        }
        startActivityForResult(startIntent, ZHUAN_CHE_END);
    }

    /**
     * Needs a start point first. With no car types yet it fetches them, and with an empty list it
     * reports that no car is available. While the current pricing round is incomplete it reprices
     * instead of opening the chooser. Only with all prices in does it open ChooseCarActivity with
     * the types, count, total and drivers; the result comes back under CHOOSE_CAR.
     */
    @OnClick(R.id.choose_car)
    void chooseCar() {
        if(startLat!=0 && startLng!=0) {
            if (carData == null) {
                queryCarTypes();
            } else if (carData.isEmpty()) {
                ToastUtil.showMessage(this, getString(R.string.no_car));
            } else if (successTime != carData.size()) {
                queryPrice();
            } else {
                Bundle bundle = new Bundle();
                bundle.putParcelableArrayList("carData", carData);
                bundle.putInt("car_number", car_number);
                bundle.putDouble("totalMoney", totalMoney);
                bundle.putParcelableArrayList("drivers", drivers);

                Intent intent = new Intent(ZhuanCheActivity.this, ChooseCarActivity.class);
                intent.putExtras(bundle);
                startActivityForResult(intent, CHOOSE_CAR);
            }
        }else{
            ToastUtil.showMessage(this, getString(R.string.start_empty));
        }
    }

    /**
     * On confirm, keeps the picker's day, hour and minute for useCar to turn into a time, and
     * shows them through showTime. Cancel keeps the earlier choice.
     */
    @OnClick(R.id.set_time)
    void setTime() {
        final TimePickerDialog.Builder timeBuilder = new TimePickerDialog.Builder(this);
        timeBuilder.setTitle(getResources().getString(R.string.choice_time));
        timeBuilder.setNegativeButton(getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        timeBuilder.setPositiveButton(getResources().getString(R.string.ensure), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dayStr = timeBuilder.getDayStr();
                hourStr = timeBuilder.getHourStr();
                minStr = timeBuilder.getMinStr();
                timeTv.setTextColor(getResources().getColor(R.color.back));
                timeTv.setText(showTime(timeBuilder.getDayStr(), timeBuilder.getHourStr(), timeBuilder.getMinStr()));
                dialog.dismiss();
            }
        });
        timeBuilder.create().show();
    }

    /**
     * Passes the current remark text so the editor opens with it. The edited text returns under
     * REMARK_Q as remarkStr.
     */
    @OnClick(R.id.to_remark)
    void toRemark() {
        Intent intent = new Intent(this, ZcRemarkActivity.class);
        intent.putExtra("text_content", tvRemark.getText().toString());
        startActivityForResult(intent, REMARK_Q);
    }


    /**
     * Returns null when all three parts are empty. Otherwise, if the hourStr field equals the now
     * string, that string alone is returned. Else the three parts are joined with a fixed minute
     * suffix.
     */
    private String showTime(String day, String hour, String min) {
        if (TextUtils.isEmpty(day) && TextUtils.isEmpty(hour) && TextUtils.isEmpty(min)) {
            return null;
        }
        return hourStr.equals(getResources().getString(R.string.now)) ? getResources().getString(R.string.now) : day + hour + min + "分";
    }

    /**
     * Order matters here. Views are injected before any is used, and the label strings are read
     * before initView compares against them. initData fills city before searchSite uses it.
     * serviceType is read from the intent before the branches below and initView, which rewrites
     * it. getOrderCompany comes last and starts the company, coupon and car type chain.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zhuan_che);
        ButterKnife.inject(this);
        str_now = getResources().getString(R.string.now);
        STR_LIJI = getString(R.string.use_car_now);
        STR_YUYUE = getString(R.string.appointment_use_car);
        STR_JIEJI = getString(R.string.jieji);
        STR_SONGJI = getString(R.string.songji);
        STR_JIEZHAN = getString(R.string.jiezhan);
        STR_SONGZHAN = getString(R.string.songzhan);

        STR_JIEJI2 = getString(R.string.jieji2);
        STR_SONGJI2 = getString(R.string.songji2);
        STR_JIEZHAN2 = getString(R.string.jiezhan2);
        STR_SONGZHAN2 = getString(R.string.songzhan2);

        STR_BANRIZU = getString(R.string.ban_ri_zhu);
        STR_RIZU = getString(R.string.ri_zhu);
        STR_BANRIZU2 = getString(R.string.banrizu);
        STR_RIZU2 = getString(R.string.rizhu);

        STR_NUM = getString(R.string.car_num2);

        // Clearing the time parts makes showTime in initView return null, so the time view keeps
        // its layout text until setTime runs.
        dayStr = null;
        hourStr = null;
        minStr = null;
        tv_car_number.setText(String.format(STR_NUM, car_number));

        initData();
        Intent it = getIntent();
        if (it != null) {
            serviceType = it.getStringExtra("serviceType");
        }
        getMyPreferences().getBoolean("prePay", false);
        // Stored location, saved as floats and widened to double here. When it was never saved it
        // reads as 0, which the zero checks treat as an unset start.
        mLat = getMyPreferences().getFloat("lat", 0);
        mLng = getMyPreferences().getFloat("lng", 0);
        mAddr = getMyPreferences().getString("address", null);
        // The pick-up/drop-off radio group is shown only for the two pick-up labels and the
        // day-hire label; other types show their label in jie_song_tv instead. The two pick-up
        // types also start a site search in the member's city to fill the start point.
        if (STR_JIEJI.equals(serviceType)) {
            jie_song_tv.setVisibility(View.GONE);
            radioGroup.setVisibility(View.VISIBLE);
            keywordStr = "机场";
            mPoiSearch = PoiSearch.newInstance();
            mPoiSearch.setOnGetPoiSearchResultListener(poiListener);
            searchSite();

        } else if (STR_JIEZHAN.equals(serviceType)) {
            jie_song_tv.setVisibility(View.GONE);
            radioGroup.setVisibility(View.VISIBLE);
            keywordStr = "火车站";
            mPoiSearch = PoiSearch.newInstance();
            mPoiSearch.setOnGetPoiSearchResultListener(poiListener);
            searchSite();

        } else if (STR_RIZU.equals(serviceType)) {
            jie_song_tv.setVisibility(View.GONE);
            radioGroup.setVisibility(View.VISIBLE);
        } else {
            jie_song_tv.setVisibility(View.VISIBLE);
            jie_song_tv.setText(serviceType);
            radioGroup.setVisibility(View.GONE);
        }
        radioGroup.setOnCheckedChangeListener(this);
        initView();
        //计算距离
        mSearch = RoutePlanSearch.newInstance();
        mSearch.setOnGetRoutePlanResultListener(this);
        getOrderCompany();
    }

    /**
     * mPoiSearch exists only for the two types that searched a site, hence the null check. mSearch
     * is always created in onCreate.
     */
    @Override
    protected void onDestroy() {
        mSearch.destroy();
        if (mPoiSearch != null) {
            mPoiSearch.destroy();
        }
        super.onDestroy();
    }

    /**
     * Example: serviceType songji with zhuan_jie checked becomes jieji; since it is not banrizu,
     * the old end becomes the start and the end is cleared. Whichever branch runs, the price is
     * re-estimated at the end.
     */
    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        switch (checkedId) {
            case R.id.zhuan_jie:
                // This first chain only flips an airport or station code to the opposite
                // direction. The separate check below then handles day hire.
                if ("songji".equals(serviceType)) {
                    serviceType = "jieji";
                    queryStr = "jieji";
                } else if ("songzhan".equals(serviceType)) {
                    serviceType = "jiezhan";
                    queryStr = "jiezhan";
                }
                // Day hire only switches between rizu and banrizu and keeps both addresses. Every
                // other code moves the old end to the start and clears the end.
                if ("banrizu".equals(serviceType)) {
                    serviceType = "rizu";
                    queryStr = "rizu";
                } else {
                    startAddr = endAddr;
                    startLat = endLat;
                    startLng = endLng;
                    start_place.setTextColor(getResources().getColor(R.color.back));
                    start_place.setText(startAddr);

                    end_place.setTextColor(getResources().getColor(R.color.gray2));
                    end_place.setText(getString(R.string.where_you_go));
                    endLat = 0;
                    endLng = 0;
                    endAddr = null;
                    // The route figures belong to the end that was just cleared, so they are
                    // zeroed. estimateThePrice then prices without a route.
                    mileage = 0;
                    travelTime = 0;
                }
                break;
            case R.id.zhuan_song:
                if ("jieji".equals(serviceType)) {
                    serviceType = "songji";
                    queryStr = "songji";
                } else if ("jiezhan".equals(serviceType)) {
                    serviceType = "songzhan";
                    queryStr = "songzhan";
                }
                // For drop-off, day hire becomes banrizu with addresses kept. Otherwise the old
                // start becomes the end, and the start is reset to the stored location.
                if ("rizu".equals(serviceType)) {
                    serviceType = "banrizu";
                    queryStr = "banrizu";
                } else {
                    endAddr = startAddr;
                    endLat = startLat;
                    endLng = startLng;
                    // The old start may still be null when no location was stored, so the end
                    // falls back to its placeholder.
                    if (endAddr != null) {
                        end_place.setTextColor(getResources().getColor(R.color.back));
                        end_place.setText(endAddr);
                    } else {
                        end_place.setTextColor(getResources().getColor(R.color.gray2));
                        end_place.setText(getString(R.string.where_you_go));
                    }

                    start_place.setTextColor(getResources().getColor(R.color.back));
                    startLat = mLat;
                    startLng = mLng;
                    startAddr = mAddr;
                    start_place.setText(startAddr);
                }
                break;
        }
        estimateThePrice();
    }

    /**
     * Maps the intent's label to its code, also stored in queryStr, plus the icon, the number
     * hint, the search keyword and the radio labels. A label that matches none of these branches
     * leaves serviceType unchanged.
     */
    private void initView() {
        String t = showTime(dayStr, hourStr, minStr);
        if (t != null && !t.equals(str_now)) {
            timeTv.setTextColor(getResources().getColor(R.color.back));
            timeTv.setText(t);
        }

        // Station and airport types show the number row; useCar sends its text as the train or
        // flight number.
        if (serviceType.equals(STR_JIEZHAN)) {
            queryStr = "jiezhan";
            serviceType = "jiezhan";
            type.setImageResource(R.mipmap.icon_train);
            number.setHint(getString(R.string.checi));
            keywordStr = "火车站";
            ll_banci.setVisibility(View.VISIBLE);
            zhuanJie.setText(STR_JIEZHAN2);
            zhuanSong.setText(STR_SONGZHAN2);

        } else if (serviceType.equals(STR_SONGZHAN)) {
            queryStr = "songzhan";
            serviceType = "songzhan";
            type.setImageResource(R.mipmap.icon_train);
            number.setHint(getString(R.string.checi));
            keywordStr = "火车站";
            ll_banci.setVisibility(View.VISIBLE);

        } else if (serviceType.equals(STR_JIEJI)) {
            queryStr = "jieji";
            serviceType = "jieji";
            type.setImageResource(R.mipmap.icon_plane);
            number.setHint(getString(R.string.hangban));
            keywordStr = "机场";
            ll_banci.setVisibility(View.VISIBLE);
            zhuanJie.setText(STR_JIEJI2);
            zhuanSong.setText(STR_SONGJI2);

        } else if (serviceType.equals(STR_SONGJI)) {
            queryStr = "songji";
            serviceType = "songji";
            type.setImageResource(R.mipmap.icon_plane);
            number.setHint(getString(R.string.hangban));
            keywordStr = "机场";
            ll_banci.setVisibility(View.VISIBLE);

        } else if (serviceType.equals(STR_LIJI)) {
            ll_banci.setVisibility(View.GONE);
            serviceType = "tangzu";
            queryStr = "tangzu";

            start_place.setTextColor(getResources().getColor(R.color.back));
            startLat = mLat;
            startLng = mLng;
            startAddr = mAddr;
            start_place.setText(startAddr);

        } else if (serviceType.equals(STR_YUYUE)) {
            ll_banci.setVisibility(View.GONE);
            serviceType = "tangzu";
            queryStr = "tangzu";

            timeTv.setTextColor(getResources().getColor(R.color.gray2));
            timeTv.setText(getString(R.string.choose_time));

            start_place.setTextColor(getResources().getColor(R.color.back));
            startLat = mLat;
            startLng = mLng;
            startAddr = mAddr;
            start_place.setText(startAddr);
        } else if (serviceType.equals(STR_BANRIZU)) {
            ll_banci.setVisibility(View.GONE);
            serviceType = "banrizu";
            queryStr = "banrizu";

        } else if (serviceType.equals(STR_RIZU)) {
            ll_banci.setVisibility(View.GONE);
            serviceType = "rizu";
            queryStr = "rizu";

            start_place.setTextColor(getResources().getColor(R.color.back));
            startLat = mLat;
            startLng = mLng;
            startAddr = mAddr;
            start_place.setText(startAddr);

            zhuanJie.setText(STR_RIZU2);
            zhuanSong.setText(STR_BANRIZU2);
        }
    }

    /**
     * get all coupons.
     */
    private void loadCoupon() {
        // Appends every coupon in the reply to coupons, which is never cleared, so this relies on
        // being reached once, through handler case 15. Success, server error and connection
        // failure all post 14, so car types load even without coupons.
        showLoading(this);
        String url = "http://taxi.example:/api/zhuanche";
        Api.getInstance().queryAllCoupons(url, getMyPreferences().getLong("memberID", 0), new Api.ApiCallbackJson1() {
            @Override
            public void doSuccess(JsonElement data) {
                JsonArray ja = data.getAsJsonArray();
                Gson gson = new Gson();
                for (int i = 0; i < ja.size(); ++i) {
                    JsonElement jb = ja.get(i);
                    MyCoupon myCoupon = gson.fromJson(jb, MyCoupon.class);
                    coupons.add(myCoupon);
                }
                handler.sendEmptyMessage(14);
            }

            @Override
            public void doError(String message) {
                LogUtil.e("datadata", message);
                handler.sendEmptyMessage(14);
            }

            @Override
            public void connErr() {
                LogUtil.e("datadata", "网络连接失败");
                handler.sendEmptyMessage(14);
            }
        });
    }

    /**
     * 查询公司可用车型
     */
    private void queryCarTypes() {
        // Replaces carData with the company's types and marks each with coupon type -2, which
        // jianMoney treats as no reduction until case 0 applies a coupon. A non-empty list posts
        // 0. An empty or missing list posts 2 with the no-car text, errors post 2 or 3, and a null
        // reply posts nothing.
        showLoading(this);
        Api.getInstance().zcQueryCarTypes(mCompanyId, new Api.ApiCallbackJSON2() {
            @Override
            public void doSuccess(String data) {
                if (data != null) {
                    Gson gson = new Gson();
                    CarResult result = gson.fromJson(data, CarResult.class);
                    carData = result.data;
                    if (carData != null && !carData.isEmpty()) {
                        for (CarTypeBean car : carData) {
                            car.couponType = -2;
                        }
                        handler.sendEmptyMessage(0);
                    } else {
                        Message msg = new Message();
                        msg.obj = getString(R.string.no_car);
                        msg.what = 2;
                        handler.sendMessage(msg);
                    }
                }
            }

            @Override
            public void doError(String message) {
                Message msg = new Message();
                msg.what = 2;
                msg.obj = message;
                handler.sendMessage(msg);
            }

            @Override
            public void connErr() {
                handler.sendEmptyMessage(3);
            }
        });
    }

    /**
     * Without a stored member record, it clears the login flag, finishes all activities and opens
     * the splash screen. Otherwise it loads the passenger id, name, phone, city and company name,
     * sets the channel name and reads the prepay flag. The stored phone prefills the contact phone
     * field.
     */
    private void initData() {
        Member member = Member.findOne(getMyPreferences().getLong("memberID", 0));
        if (member == null) {
            ToastUtil.showMessage(this, getResources().getString(R.string.re_login));
            SharedPreferences sharedPreferences = getMyPreferences();
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putBoolean("login", false);
            editor.apply();
            AppManager.getAppManager().finishAllActivity();
            Intent intent = new Intent(this, SplashActivity.class);
            startActivity(intent);
        } else {
            passengerId = member.memberId;
            passengerName = member.memberName;
            passengerPhone = getMyPreferences().getString("phone", "");
            city = getMyPreferences().getString("city", "");
            companyName = getMyPreferences().getString("companyName", member.memberCompanyName);
            channelName = "APP预约";
            prePay = getMyPreferences().getBoolean("prePay", false);
            if (passengerPhone != null) {
                etUserPhone.setText(passengerPhone);
            }
        }
    }

    private String companyName;

    /**
     * Only RESULT_OK results are read, so a cancelled picker leaves all state as it was.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {

            if (requestCode == ZHUAN_CHE_END) {
                // The picked place name wins over the detail text when it is not blank. A missing
                // lat or lng reads as 0, which leaves the point unset for pricing.
                String business = data.getStringExtra("business");
                String detail = data.getStringExtra("detail");
                endLat = data.getDoubleExtra("lat", 0);
                endLng = data.getDoubleExtra("lng", 0);
                end_place.setTextColor(getResources().getColor(R.color.back));
                if (StringUtils.isNotBlank(business)) {
                    end_place.setText(business);
                    endAddr = business;
                } else {
                    end_place.setText(detail);
                    endAddr = detail;
                }
                estimateThePrice();
            } else if (requestCode == ZHUAN_CHE_START) {
                String business = data.getStringExtra("business");
                String detail = data.getStringExtra("detail");
                startLat = data.getDoubleExtra("lat", 0);
                startLng = data.getDoubleExtra("lng", 0);
                start_place.setTextColor(getResources().getColor(R.color.back));
                if (StringUtils.isNotBlank(business)) {
                    start_place.setText(business);
                    startAddr = business;
                } else {
                    start_place.setText(detail);
                    startAddr = detail;
                }
                estimateThePrice();
            } else if (requestCode == CHOOSE_CAR) {
                // ChooseCarActivity returns the new count, total, reduction, drivers and per-type
                // data. carData is cleared and refilled rather than replaced, so any holder of the
                // list sees the new contents.
                car_number = data.getIntExtra("total_car_number", 0);
                totalMoney = data.getDoubleExtra("totalMoney", 0);
                double jianMoney = data.getDoubleExtra("jianMoney", 0);
                tv_car_number.setText(String.format(STR_NUM, car_number));
                drivers = data.getParcelableArrayListExtra("drivers");
                ArrayList<CarTypeBean> c = data.getParcelableArrayListExtra("carData");
                if (c != null) {
                    carData.clear();
                    carData.addAll(c);
                }
                if (car_number > 0) {
                    lMoney.setVisibility(View.VISIBLE);
                    // Locale.US keeps a dot as the decimal separator, so parseDouble can read the
                    // formatted text. The round trip keeps one decimal; for example, 45.67 becomes
                    // 45.7.
                    DecimalFormat df = new DecimalFormat("0.0", DecimalFormatSymbols.getInstance(Locale.US));
                    totalMoney = Double.parseDouble(df.format(totalMoney));
                    tv_total_money.setText(String.valueOf(totalMoney));
                } else {
                    lMoney.setVisibility(View.INVISIBLE);
                }
                // The reduction row appears, showing the returned jianMoney, only when that value
                // is positive.
                if (jianMoney > 0) {
                    lCoupon.setVisibility(View.VISIBLE);
                    coupon_money.setText(String.valueOf(jianMoney));
                } else {
                    lCoupon.setVisibility(View.GONE);
                }
            } else if (requestCode == REMARK_Q) {
                memo = data.getStringExtra("remarkStr");
                tvRemark.setTextColor(getResources().getColor(R.color.back));
                tvRemark.setText(memo);
            } else if (requestCode == CONTACT) {
                // Reads the picked contact's name and id, then every phone row whose contact_id
                // matches. Each row overwrites the phone field, so the last number listed is the
                // one kept. Both cursors are closed, and any missing piece shows the contact
                // failure message.
                Uri uri = data.getData();
                if (uri != null) {
                    ContentResolver cr = getContentResolver();
                    Cursor cursor = cr.query(uri, null, null, null, null);
                    if (cursor != null && cursor.moveToFirst()) {

                        String username = cursor.getString(cursor
                                .getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));
                        String contactId = cursor.getString(cursor
                                .getColumnIndex(ContactsContract.Contacts._ID));

                        Cursor phone = cr.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, "contact_id = " + contactId,
                                null, null);
                        if (phone != null) {
                            while (phone.moveToNext()) {
                                String usernumber = phone.getString(phone.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                                Log.e("TAG", usernumber + " (" + username + ")");
                                etUserPhone.setText(usernumber);
                            }
                            phone.close();
                        } else {
                            ToastUtil.showMessage(this, getString(R.string.contact_fail));
                        }
                        cursor.close();
                    } else {
                        if (cursor != null) {
                            cursor.close();
                        }
                        ToastUtil.showMessage(this, getString(R.string.contact_fail));
                    }
                } else {
                    ToastUtil.showMessage(this, getString(R.string.contact_fail));
                }
            }

        }
    }


    /**
     * Does nothing without a start or without car types. Each type is priced with its own price id
     * for queryStr, plus the shared travelTime, mileage, phone and serviceType.
     */
    private void queryPrice() {
        if(startLat==0 || startLng==0){
            return;
        }
        if (carData != null && !carData.isEmpty()) {
            // The counter resets and the round number rises before the requests go out, so
            // replies from earlier rounds are dropped rather than mixed into this one.
            successTime = 0;
            final int round = ++priceRound;
            showLoading(this);
            for (final CarTypeBean car : carData) {
                car.queryPrice( car.getpriceId(queryStr), travelTime
                        , mileage, passengerPhone, serviceType, new Api.ApiCallbackJson1() {
                            @Override
                            public void doSuccess(JsonElement data) {
                                if (round != priceRound) {
                                    return;
                                }
                                Gson gson = new Gson();
                                EstimatedCostResult estimatedCostResult = gson.fromJson(data, EstimatedCostResult.class);

                                // A parsed reply rounds the money to one decimal and copies the
                                // price breakdown onto this type, where getMoney, useCar and
                                // ChooseCarActivity read it. An empty reply posts 2 and is not
                                // counted.
                                if (estimatedCostResult != null) {
                                    DecimalFormat df = new DecimalFormat("0.0", DecimalFormatSymbols.getInstance(Locale.US));
                                    car.money = Double.parseDouble(df.format(estimatedCostResult.money));
                                    car.startPrice = estimatedCostResult.startPrice;
                                    car.mileagePrice = estimatedCostResult.mileagePrice;
                                    car.travelTimePrice = estimatedCostResult.travelTimePrice;
                                    car.pay_detail = estimatedCostResult.pay_detail;
                                    car.newAreaId = estimatedCostResult.newAreaId;
                                    car.time = estimatedCostResult.time;
                                    car.mileage = estimatedCostResult.mileage;
                                    // obtainMessage(1, round, 0) puts the round in arg1 for a
                                    // second check in the handler, because a newer round may start
                                    // between this post and its handling.
                                    handler.sendMessage(handler.obtainMessage(1, round, 0));
                                    LogUtil.e("CarTypeBean", car.typeName + "价格为：" + car.money);
                                } else {
                                    Message msg = new Message();
                                    msg.what = 2;
                                    msg.obj = "";
                                    handler.sendMessage(msg);
                                }
                            }

                            @Override
                            public void doError(String message) {
                                if (round != priceRound) {
                                    return;
                                }
                                Log.e("CarTypeBean", "error:" + message);
                                Message msg = new Message();
                                msg.what = 2;
                                msg.obj = message;
                                handler.sendMessage(msg);
                            }

                            @Override
                            public void connErr() {
                                if (round != priceRound) {
                                    return;
                                }
                                Log.e("CarTypeBean", "connERR");
                                Message msg = new Message();
                                msg.what = 2;
                                msg.obj = getResources().getString(R.string.conn_error);
                                handler.sendMessage(msg);
                            }
                        });
            }
        }
    }

    /**
     * Does nothing without a start. Without an end it prices at once with the current mileage and
     * travelTime. With an end it starts an asynchronous driving search, and
     * onGetDrivingRouteResult then fills those values and calls queryPrice.
     */
    public void estimateThePrice() {
        if(startLat==0 || startLng==0){
            return;
        }
        if (endLat == 0 || endLng == 0) {
            queryPrice();
        } else {
            PlanNode startNode = PlanNode.withLocation(new LatLng(startLat, startLng));
            PlanNode endNode = PlanNode.withLocation(new LatLng(endLat, endLng));
            mSearch.drivingSearch(new DrivingRoutePlanOption().from(startNode).to(endNode));
        }
    }


    @Override
    public void onGetWalkingRouteResult(WalkingRouteResult walkingRouteResult) {

    }

    @Override
    public void onGetTransitRouteResult(TransitRouteResult transitRouteResult) {

    }

    /**
     * Uses the first route line; with none, distance and time stay 0. Example: distance 12345 and
     * duration 1799 give mileage 12.3 and travelTime 29, since the time uses integer division. A
     * failed search does nothing, so no price round starts.
     */
    @Override
    public void onGetDrivingRouteResult(DrivingRouteResult drivingRouteResult) {
        if (drivingRouteResult != null && drivingRouteResult.error == SearchResult.ERRORNO.NO_ERROR) {
            List<DrivingRouteLine> routeLines = drivingRouteResult.getRouteLines();
            int dis = 0;
            int time = 0;
            if (routeLines != null && routeLines.size() != 0) {
                dis = drivingRouteResult.getRouteLines().get(0).getDistance();
                time = drivingRouteResult.getRouteLines().get(0).getDuration();
            }
            DecimalFormat df = new DecimalFormat("0.0", DecimalFormatSymbols.getInstance(Locale.US));
            mileage = Double.parseDouble(df.format(dis / 1000.0));
            travelTime = time / 60;
            Log.e("ZhuancheActivity", "距离：" + mileage + ",时间" + travelTime);
            queryPrice();
        }
    }

    @Override
    public void onGetBikingRouteResult(BikingRouteResult bikingRouteResult) {

    }

    /**
     * Checks, in order, that a start is set, a time is chosen, a contact phone is given and at
     * least one car is chosen. Each failed check shows its own message and stops.
     */
    private void useCar() {
        if(startLat==0 || startLng==0){
            ToastUtil.showMessage(this, getString(R.string.start_place2));
            return;
        }
        if (timeTv.getText().equals(getString(R.string.choose_time))) {
            ToastUtil.showMessage(this, getString(R.string.go_time));
        } else {
            String strUserPhone = etUserPhone.getText().toString();
            if (TextUtils.isEmpty(strUserPhone)) {
                ToastUtil.showMessage(this, getString(R.string.input_phone_number));
            } else if (car_number < 1) {
                ToastUtil.showMessage(this, getString(R.string.please_choose_car));
            } else {
                // The loop keeps overwriting, so the service type id comes from the last chosen
                // type in carData order.
                String serviceTypeId = "";
                if (carData != null && !carData.isEmpty()) {
                    for (CarTypeBean c : carData) {
                        if (c.carNumber > 0) {
                            serviceTypeId = String.valueOf(c.getServiceTypeId(queryStr));
                        }
                    }
                }
                String carNo = null;
                String flightNo = null;

                // The shared number field is sent as the flight number for the airport codes and
                // as the train number for the station codes. Other types send neither.
                if ("songji".equals(serviceType) || "jieji".equals(serviceType)) {
                    flightNo = number.getText().toString();
                } else if ("songzhan".equals(serviceType) || "jiezhan".equals(serviceType)) {
                    carNo = number.getText().toString();
                }

                long serverTime = 0;
                // The appointment placeholder text or the now text books the current time. Any
                // other shown time is built from the picker parts.
                if (timeTv.getText().equals(getString(R.string.appointment_time2)) || timeTv.getText().equals(str_now)) {
                    serverTime = System.currentTimeMillis();
                } else {
                    serverTime = PaotuiVerifyActivity.getTime(dayStr, hourStr, minStr);
                }

                double couponMoney = getJianMoney();
                // One ZcCarType per chosen type, serialised with Gson into the cars string. Each
                // carries that type's own reduction, while the order's couponMoney is the sum from
                // getJianMoney.
                List<ZcCarType> data = new ArrayList<>();
                for (CarTypeBean c : carData) {
                    if (c.carNumber > 0) {
                        ZcCarType zcCarType = new ZcCarType();
                        zcCarType.carTypeId = c.typeId;
                        zcCarType.number = c.carNumber;
                        zcCarType.couponIds = c.couponId;
                        zcCarType.areaId = c.newAreaId;
                        zcCarType.budgetPay = c.money;
                        zcCarType.startPrice = c.startPrice;
                        zcCarType.mileagePrice = c.mileagePrice;
                        zcCarType.travelTimePrice = c.travelTimePrice;
                        zcCarType.employIds = c.employIds;
                        zcCarType.couponMoney = jianMoney(c.couponType, c.couponDiscount, c.couponMoney, c.money);
                        data.add(zcCarType);
                    }
                }
                Gson gson = new Gson();
                String cars = gson.toJson(data);
                // A member flagged as blacklisted in preferences gets the order-failure message,
                // and no request is sent.
                boolean memberInBlackList = getMyPreferences().getBoolean("memberInBlackList", false);
                if (memberInBlackList) {
                    ToastUtil.showMessage(this, getString(R.string.order_fail));
                } else {
                    showLoading(this);
                    Api.getInstance().zcCreate(passengerId, passengerPhone, passengerName, strUserPhone, mCompanyId, mOderCompany
                            , channelName, serverTime, startAddr, startLat, startLng, endAddr, endLat, endLng, travelTime
                            , mileage, prePay, memo, flightNo, carNo, serviceTypeId, cars, "http://taxi.example", couponMoney, new Api.ApiCallbackJson1() {
                                @Override
                                public void doSuccess(JsonElement data) {
                                    Gson gson = new Gson();
                                    CreateResult createResult = gson.fromJson(data, CreateResult.class);
                                    // When the server wants prepayment, the pay options travel in
                                    // a bundle to handler case 7, which opens the pay dialog.
                                    // Otherwise case 13 goes straight to the order list.
                                    if (createResult.prePay) {
                                        Bundle bundle = new Bundle();
                                        Message msg = new Message();
                                        msg.what = 7;
                                        bundle.putBoolean("aliPay", createResult.aliPay);
                                        bundle.putBoolean("weixinPay", createResult.weixinPay);
                                        bundle.putLong("orderGroupId", createResult.orderGroupId);
                                        bundle.putDouble("budgetPay", createResult.budgetPay);
                                        bundle.putString("groupType", createResult.groupType);
                                        msg.setData(bundle);
                                        handler.sendMessage(msg);
                                    } else {
                                        handler.sendEmptyMessage(13);
                                    }
                                }

                                @Override
                                public void doError(String message) {
                                    Message msg = new Message();
                                    msg.obj = message;
                                    msg.what = 2;
                                    handler.sendMessage(msg);
                                }

                                @Override
                                public void connErr() {
                                    handler.sendEmptyMessage(3);
                                }
                            });
                }
            }
        }
    }

    /**
     * Runs when a price round completes. With cars chosen, it shows the count and recomputes
     * totalMoney net of coupon reductions. It shows the reduction row only for a positive
     * reduction and rounds the total to one decimal for display. With no cars, it hides the money
     * row.
     */
    private void reCalculate() {
        if (car_number <= 0) {
            lMoney.setVisibility(View.INVISIBLE);
        } else {
            tv_car_number.setText(String.format(STR_NUM, car_number));
            lMoney.setVisibility(View.VISIBLE);
            totalMoney = getMoney();
            double jianMoney = getJianMoney();
            if (jianMoney > 0) {
                lCoupon.setVisibility(View.VISIBLE);
                coupon_money.setText(String.valueOf(jianMoney));
            } else {
                lCoupon.setVisibility(View.GONE);
            }
            DecimalFormat df = new DecimalFormat("0.0", DecimalFormatSymbols.getInstance(Locale.US));
            totalMoney = Double.parseDouble(df.format(totalMoney));
            tv_total_money.setText(String.valueOf(totalMoney));
        }
    }

    /**
     * Sums count times price minus the coupon reduction for each chosen type; the reduction is
     * taken once per type, not once per car. Example: 2 cars at 50 with a reduction of 10 give
     * 2*50-10 = 90.
     */
    public double getMoney() {
        double m = 0;
        if (carData != null) {
            for (CarTypeBean car : carData) {
                if (car.carNumber > 0) {
                    double des = jianMoney(car.couponType, car.couponDiscount, car.couponMoney, car.money);
                    m += car.carNumber * car.money - des;
                }
            }
        }
        return m;
    }


    /**
     * Total reduction over the chosen types, using the same per-type value as getMoney. getMoney
     * plus this equals the undiscounted sum.
     */
    public double getJianMoney() {
        double m = 0;
        if (carData != null) {
            for (CarTypeBean car : carData) {
                if (car.carNumber > 0) {
                    double des = jianMoney(car.couponType, car.couponDiscount, car.couponMoney, car.money);
                    m += des;
                }
            }
        }
        return m;

    }

    /**
     * Type 0 is a discount in tenths: cash 100 with discount 8 gives a paid amount of 80.0 and
     * returns Utils.toLong(20.0). Type 1 is a fixed amount, capped at cash when the remainder
     * would be zero or less: cash 30 with couponMoney 50 returns Utils.toLong(30). A zero
     * discount, or any other type such as the -2 from queryCarTypes, returns 0.
     */
    private long jianMoney(int couponType, double couponDiscount, double couponMoney, double cash) {
        DecimalFormat df;
        df = new DecimalFormat("0.0", DecimalFormatSymbols.getInstance(Locale.US));
        long jianmianMoney = 0;
        double showCash;
        if (couponType == 0) {
            if (couponDiscount != 0) {
                showCash = Double.parseDouble(df.format(cash * couponDiscount * 0.1));
                jianmianMoney = Utils.toLong(cash - showCash);
                Log.e("CarAdapter", "jianmian:" + showCash + "jianmianMoney:" + jianmianMoney);

            }
        } else if (couponType == 1) {
            showCash = Double.parseDouble(df.format(cash - couponMoney));
            jianmianMoney = Utils.toLong(couponMoney);
            if(showCash<=0){
                jianmianMoney = Utils.toLong(cash);
            }
        }
        return jianmianMoney;
    }


    //通过网络搜索城市机场或者火车站
    private void searchSite() {
        // Searches the member's city for keywordStr, asking for the first page of up to 20
        // results. The answer arrives in poiListener, which hides the loading shown here.
        showLoading(this);
        PoiCitySearchOption poiCitySearchOption = new PoiCitySearchOption();
        poiCitySearchOption.pageNum(0);
        poiCitySearchOption.city(city);
        poiCitySearchOption.pageCapacity(20);
        poiCitySearchOption.keyword(keywordStr);
        boolean isSuccess = mPoiSearch.searchInCity(poiCitySearchOption);
        LogUtil.e("datadata", "" + isSuccess);
    }

    //支付方式选择弹窗
    public void showPayDialog(double money, boolean aliPay, boolean weixinPay, boolean overdraw, long orderGroupId, String groupType) {
        // Builds a new dialog on each call and keeps it in payDialog for hidePayDialog. The amount
        // shown is the local totalMoney and the coupon line is getJianMoney, while money is what
        // the prepay calls send. Options the server did not allow are hidden. payType is reset to
        // 4, so pressing pay before choosing only shows a prompt.
        LayoutInflater inflater = LayoutInflater.from(this);
        payDialog = new AlertDialog.Builder(this).create();
        payDialog.show();
        payDialog.setContentView(inflater.inflate(R.layout.pay_dialog, null));
        payDialog.getWindow().setContentView(inflater.inflate(R.layout.pay_dialog, null));
        TextView pay_money = (TextView) payDialog.getWindow().findViewById(R.id.pay_money);
        pay_type_wechat = (ImageView) payDialog.getWindow().findViewById(R.id.pay_type_wechat);
        pay_type_alipay = (ImageView) payDialog.getWindow().findViewById(R.id.pay_type_alipay);
        pay_type_balance = (ImageView) payDialog.getWindow().findViewById(R.id.pay_type_balance);
        pay_type_sign = (ImageView) payDialog.getWindow().findViewById(R.id.pay_type_sign);
        TextView coupon_money = (TextView) payDialog.findViewById(R.id.coupon_money);
        pay_money.setText(String.valueOf(totalMoney));
        coupon_money.setText(getString(R.string.use_coupon) + String.valueOf(getJianMoney()) + getString(R.string.yuan));
        if (!aliPay) {
            pay_type_alipay.setVisibility(View.GONE);
        }
        if (!weixinPay) {
            pay_type_wechat.setVisibility(View.GONE);
        }
        if (!overdraw) {
            pay_type_sign.setVisibility(View.GONE);
        }
        pay_type_wechat.setOnClickListener(new payDialogTypeClick(0));
        pay_type_alipay.setOnClickListener(new payDialogTypeClick(1));
        pay_type_balance.setOnClickListener(new payDialogTypeClick(2));
        pay_type_sign.setOnClickListener(new payDialogTypeClick(3));
        resetPayType();
        payType = 4;
        Button pay_now = (Button) payDialog.getWindow().findViewById(R.id.pay_now);
        pay_now.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (payType == 4) {
                    ToastUtil.showMessage(ZhuanCheActivity.this, getResources().getString(R.string.pay_way));
                } else if (payType == 0) {
                    // Besides starting the WeChat prepay, this stores the url, order group id,
                    // amount and group type in preferences under the rePay keys and groupType.
                    SharedPreferences preferences = getMyPreferences();
                    SharedPreferences.Editor editor = preferences.edit();
                    wxPrepay("http://taxi.example/api/zhuanche/v4up/wx/prepay", orderGroupId, money, groupType);
                    editor.putString("rePayUrl", "http://taxi.example/api/zhuanche/v4up/wx/prepay");
                    editor.putLong("rePayOrderId", orderGroupId);
                    editor.putFloat("rePayBudgetPay", (float) money);
                    editor.putString("groupType", groupType);
                    editor.apply();
                } else if (payType == 1) {
                    aliPrepay("http://taxi.example/api/zhuanche/v4up/alipay/prepay", orderGroupId, money, groupType);
                } else if (payType == 2) {
                    balanceOrSignPrepay("http://taxi.example/api/zhuanche/v4up/balancesignPay", orderGroupId, passengerId, "balance", groupType);
                } else if (payType == 3) {
                    balanceOrSignPrepay("http://taxi.example/api/zhuanche/v4up/balancesignPay", orderGroupId, passengerId, "sign", groupType);
                }
            }
        });
    }

    /**
     * Does nothing when no dialog was built or it is already closed.
     */
    public void hidePayDialog() {
        if (payDialog != null && payDialog.isShowing()) {
            payDialog.dismiss();
        }
    }

    /**
     * Puts every option icon in its normal state; the option click handler calls this before
     * marking the chosen one.
     */
    public void resetPayType() {
        pay_type_alipay.setImageResource(R.drawable.normal_alipay);
        pay_type_wechat.setImageResource(R.drawable.normal_wechat);
        pay_type_balance.setImageResource(R.drawable.normal_balance);
        pay_type_sign.setImageResource(R.drawable.normal_sign);
    }

    /**
     * A reply without retcode is taken as the payment parameters. They fill a PayReq sent through
     * the WeChat API created for that app id, message 11 closes the dialog, and wxPayFrom records
     * this screen in preferences. A reply with retcode posts its retmsg as message 12. Unreadable
     * JSON and request failures post 5.
     */
    public void wxPrepay(String url, long orderGroupId, double amount, String groupType) {
        showLoading(this);
        Api.getInstance().zcPrepay(url, orderGroupId, amount, groupType, new Api.ApiCallbackJSON2() {
            @Override
            public void doSuccess(String data) {
                try {
                    LogUtil.e("datadata", "wxPrepay  data--->" + data);
                    JSONObject json = new JSONObject(data);
                    if (!json.has("retcode")) {
                        PayReq req = new PayReq();
                        req.appId = json.getString("appid");
                        req.partnerId = json.getString("partnerid");
                        req.prepayId = json.getString("prepayid");
                        req.nonceStr = json.getString("noncestr");
                        req.timeStamp = json.getString("timestamp");
                        req.packageValue = json.getString("package");
                        req.sign = json.getString("sign");
                        req.extData = "app data"; // optional
                        IWXAPI api = WXAPIFactory.createWXAPI(ZhuanCheActivity.this, req.appId);
                        handler.sendEmptyMessage(11);
                        api.sendReq(req);
                        SharedPreferences.Editor editor = getMyPreferences().edit();
                        editor.putString("wxPayFrom", "ZhuanCheActivity");
                        editor.apply();
                    } else {
                        Log.d("PAY_GET", "返回错误：" + json.getString("retmsg"));
                        Message msg = new Message();
                        msg.what = 12;
                        msg.obj = json.getString("retmsg");
                        handler.sendMessage(msg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    handler.sendMessage(handler.obtainMessage(5, getString(R.string.pay_fail)));
                }
            }

            @Override
            public void doError(String message) {
                Message msg = new Message();
                msg.what = 5;
                msg.obj = message;
                handler.sendMessage(msg);
            }

            @Override
            public void connErr() {
                Message msg = new Message();
                msg.what = 5;
                msg.obj = getString(R.string.pay_fail);
                handler.sendMessage(msg);
            }
        });
    }

    /**
     * The url field is read with optString, so a missing field does not throw, and is posted as
     * message 4, where the SDK pay call runs. Every failure posts 5 with the generic payment
     * failure text.
     */
    public void aliPrepay(String url, long orderGroupId, double amount, String groupType) {
        hideLoading(this);
        Api.getInstance().zcPrepay(url, orderGroupId, amount, groupType, new Api.ApiCallbackJSON2() {
            @Override
            public void doSuccess(String data) {
                try {
                    JSONObject json = new JSONObject(data);
                    String url = json.optString("url");
                    Message msg = new Message();
                    msg.what = 4;
                    msg.obj = url;
                    handler.sendMessage(msg);
                } catch (JSONException e) {
                    e.printStackTrace();
                    handler.sendMessage(handler.obtainMessage(5, getString(R.string.pay_fail)));
                }
            }

            @Override
            public void doError(String message) {
                Message msg = new Message();
                msg.what = 5;
                msg.obj = getString(R.string.pay_fail);
                handler.sendMessage(msg);
            }

            @Override
            public void connErr() {
                Message msg = new Message();
                msg.what = 5;
                msg.obj = getString(R.string.pay_fail);
                handler.sendMessage(msg);
            }
        });
    }

    /**
     * The payType string tells the server to use the balance or the sign payment. Any success
     * reply posts 10, which closes the dialog and opens the order list.
     */
    public void balanceOrSignPrepay(final String url, long orderGroupId, long passengerId, String payType, String groupType) {
        showLoading(this);
        Api.getInstance().zcBalanceOrSignPrepay(url, orderGroupId, passengerId, payType, groupType, new Api.ApiCallbackJSON2() {
            @Override
            public void doSuccess(String data) {
                handler.sendEmptyMessage(10);
            }

            @Override
            public void doError(String message) {
                Message msg = new Message();
                msg.what = 5;
                msg.obj = message;
                handler.sendMessage(msg);
            }

            @Override
            public void connErr() {
                Message msg = new Message();
                msg.what = 5;
                msg.obj = getString(R.string.pay_fail);
                handler.sendMessage(msg);
            }
        });
    }

    //各种支付方式
    private class payDialogTypeClick implements View.OnClickListener {
        /**
         * Index of this option: 0 WeChat, 1 Alipay, 2 balance, 3 sign. These match the branches of
         * the pay button.
         */
        private int type;

        public payDialogTypeClick(int type) {
            this.type = type;
        }

        /**
         * Stores the index in the activity's payType, clears all highlights and marks only the
         * tapped icon.
         */
        @Override
        public void onClick(View view) {
            payType = type;
            if (payType == 0) {
                resetPayType();
                pay_type_wechat.setImageResource(R.drawable.click_wechat);
            } else if (payType == 1) {
                resetPayType();
                pay_type_alipay.setImageResource(R.drawable.click_alipay);
            } else if (payType == 2) {
                resetPayType();
                pay_type_balance.setImageResource(R.drawable.click_balance);
            } else if (payType == 3) {
                resetPayType();
                pay_type_sign.setImageResource(R.drawable.click_sign);
            }
        }
    }

    /**
     * For CONTACT, a grant opens the contact picker, as toPhone's callback does. A denial shows a
     * snackbar whose action opens this app's system settings page.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case CONTACT:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // Permission Granted
                    Intent intent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
                    startActivityForResult(intent, CONTACT);
                } else {
                    // Permission Denied
                    Snackbar.make(rootView, R.string.permission_contact_refuse, Snackbar.LENGTH_LONG)
                            .setAction(R.string.ok, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    PackageManager pm = getPackageManager();
                                    String packageName = "";
                                    try {
                                        PackageInfo packageInfo = pm.getPackageInfo(getPackageName(), 0);
                                        packageName = packageInfo.packageName;
                                    } catch (PackageManager.NameNotFoundException e) {
                                        e.printStackTrace();
                                    }
                                    Uri packageURI = Uri.parse("package:" + packageName);
                                    Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, packageURI);
                                    startActivity(intent);
                                }
                            })
                            .show();
                }
                break;
        }
    }


    /**
     * First link of the load chain: a parsed reply posts 15. Unparsable JSON posts 2 with a data
     * error text, and server or connection failures post 2 or 3. In those failure cases, coupons
     * and car types are not loaded.
     */
    private void getOrderCompany() {
        showLoading(this);
        Api.getInstance().getProvCityCompany(passengerId, new Api.ApiCallbackJSON2() {
            @Override
            public void doSuccess(String data) {
                try {
                    Gson gson = new Gson();
                    companies = gson.fromJson(data, Companies.class);
                    handler.sendEmptyMessage(15);
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                    Message msg = new Message();
                    msg.what = 2;
                    msg.obj = getString(R.string.data_error);
                    handler.sendMessage(msg);
                }
            }

            @Override
            public void doError(String message) {
                Message msg = new Message();
                msg.what = 2;
                msg.obj = message;
                handler.sendMessage(msg);
            }

            @Override
            public void connErr() {
                handler.sendEmptyMessage(3);
            }
        });
    }
}
