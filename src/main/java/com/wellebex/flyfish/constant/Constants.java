/*
 * Holds the app's shared constants: page sizes, response keys and code strings, event ids for
 * message dispatch, keys for passing and storing data, flow and trade codes, preference keys,
 * value arrays read by index, validation regexes and task tags. Nested static classes group the
 * values by use, so callers write Constants.event.ORDER_INIT or Constants.Task.TASK_LOGIN. Nothing
 * here has behaviour, and most fields are static final. Static final String and int fields set to
 * literals are compile-time constants that the compiler inlines into calling classes, so changing
 * a value means recompiling those callers too.
 */
package com.wellebex.flyfish.constant;

/**
 Class Name: Constants.java <br/>
 Purpose: If there is a constant just after the application of the key <br/>
 Package: com.wellebex.flyfish.constant <br/>
 Relation: None <br/>
 */
public class Constants{

    /**
     * Three page sizes, from small to large: 5, 10 and 20 items.
     */
    public static final int PAGESIZE_SMALL = 5;
    public static final int PAGESIZE_MIDDLE = 10;
    public static final int PAGESIZE_LARGE = 20;

    /**
     * String keys for the head and body sections of a response. Lookups are case-sensitive, so
     * "Head" would not match.
     */
    public static final String RESPONSE_HEAD = "head";
    public static final String RESPONSE_BODY = "body";
    /**
     * Response code strings whose field names repeat their values. Compare them with equals(),
     * because a code read from incoming data is generally a different String object from these
     * literals.
     */
    public static final String RESPONSE_999999 = "999999";
    public static final String RESPONSE_000000 = "000000";
    public static final String RESPONSE_800003 = "800003";
    public static final String RESPONSE_999998 = "999998";

    /**
     * Key names for a failure flag and an error-message text.
     */
    public static final String RESPONSE_FAILURE = "failure";
    public static final String RESPONSE_ERRMSG = "errMsg";

    //安卓渠道标识
    public static final String ANDROID_CHANELL = "3";

    //通用事件标识
    public static final int EVENT_BEGIN = 256;
    /**
     * These ids step by 10 from EVENT_BEGIN (256): 266, 276, 286, 296 and 306. EVENT_SUBMIT is
     * therefore 256 + 5 × 10, and the next id in the series would be 316.
     */
    public static final int EVENT_DATA = 266;
    public static final int EVENT_REFRESH_DATA = 276;
    public static final int EVENT_LOAD_MORE_DATA = 286;
    public static final int EVENT_PROGRESS = 296;
    public static final int EVENT_SUBMIT = 306;

    //左右菜单方向标识
    public static String SCROOLDIRECTION = "right";
    /**
     * Two-element arrays like this one are read by index: REGISTER_DIRECTION[0] is "0" and [1] is
     * "1".
     */
    public static final String[] REGISTER_DIRECTION = {"0","1"};

    /**
     * The key "showContentView"; the code that writes the value and the code that reads it must
     * use this same constant.
     */
    public static final String SHOW_CONTENTVIEW = "showContentView";
    //产品详情id标识
    public static final String PRPDUCT_DETAIL_ID = "product_detail_id";
    /**
     * Paired keys for a product id and its detail info. The writer and the reader must use the
     * same constant for the value to be found.
     */
    public static final String PRPDUCT_DETAIL_INFO = "product_detail_info";
    //订单详情的。。。
    public static final String ORDER_ID = "order_id";
    /**
     * Keys for an order's id, records, direction and position. Each is a distinct string, so
     * values stored under one are never returned for another.
     */
    public static final String ORDER_RECORDS = "order_records";
    public static final String ORDER_DIRECTION = "order_direction";
    public static final String ORDER_POSITION = "order_position";
    //搜索标识
    public static final String SEARCH_BUNDLE_KEY = "key";
    /**
     * SEARCH_BUNDLE_KEY holds the literal "key" and SEARCH_BUNDLE_VALUE holds "value". The field
     * names differ from the strings they carry.
     */
    public static final String SEARCH_BUNDLE_VALUE = "value";
    public static final String SEARCH_BUNDLE_SEARCHTYPE = "searchType";
    //搜索的实体类
    public static final String SEARCH_BEAN = "search_bean";
    //入库详情的实体类
    public static final String WAREHOUSE_INVENTORY_BEAN = "warehouse_inventory_bean";
    //二维码的下载订单
    public static final String TRADE_DOWNLOAD_ORDER = "dwonload_order";

    //发货流程状态
    //扫描验货
    public static final String SCAN_EXAMINE_CARGO_100020105 = "100020105";
    //核对订单
    public static final String CHECKORDER_100020104 = "100020104";
    //批量打印运单
    public static final String BACTH_FRIGHT_100020101 = "100020101";
    //批量称重
    public static final String BACTH_WEIGHT_100020106 = "100020106";
    //展示详情是的返回键进入的位置标识    全部订单和流程的具体编码
    public static final String ALL_BILL_100020100 =  "100020100";

    /**
     * Indexed the same way as REGISTER_DIRECTION ([0] is "0", [1] is "1"), but it is a separate
     * array, so changing one leaves the other alone.
     */
    public static final String[] CAPTURE_CONTENTVIEW_ID = {"0", "1"};

    //跳转来源页面
    public static final String SKIP_FROM_ACTIVITY = "fromActivity";

    //交易编号
    public static final String TRADE_NO_TR00001 = "TR00001";
    /**
     * Each field's suffix equals its value. TR01010 equals ModuleTransactionID.SELECT_INDUSTRY,
     * TR03001–TR03006 equal its warehouse codes and TR04001–TR04006 equal its goods codes. Editing
     * a value here does not change that class, so matching codes must be changed in both places.
     */
    public static final String TRADE_NO_TR01010 = "TR01010";
    public static final String TRADE_NO_TR01014 = "TR01014";
    public static final String TRADE_NO_TR01015 = "TR01015";
    public static final String TRADE_NO_TR01018 = "TR01018";
    /**
     * TR01014, TR01015, TR01018 and TR01024 have no field with an equal value in
     * ModuleTransactionID.
     */
    public static final String TRADE_NO_TR01024 = "TR01024";
    public static final String TRADE_NO_TR03001 = "TR03001";
    public static final String TRADE_NO_TR03002 = "TR03002";
    public static final String TRADE_NO_TR03003 = "TR03003";
    public static final String TRADE_NO_TR03004 = "TR03004";
    public static final String TRADE_NO_TR03005 = "TR03005";
    public static final String TRADE_NO_TR03006 = "TR03006";
    public static final String TRADE_NO_TR03007 = "TR03007";
    public static final String TRADE_NO_TR03008 = "TR03008";
    public static final String TRADE_NO_TR03009 = "TR03009";
    public static final String TRADE_NO_TR03010 = "TR03010";
    public static final String TRADE_NO_TR03011 = "TR03011";
    public static final String TRADE_NO_TR04001 = "TR04001";
    public static final String TRADE_NO_TR04002 = "TR04002";
    public static final String TRADE_NO_TR04003 = "TR04003";
    public static final String TRADE_NO_TR04004 = "TR04004";
    public static final String TRADE_NO_TR04005 = "TR04005";
    public static final String TRADE_NO_TR04006 = "TR04006";
    public static final String TRADE_NO_TR04007 = "TR04007";
    public static final String TRADE_NO_TR04008 = "TR04008";
    public static final String TRADE_NO_TR04009 = "TR04009";
    public static final String TRADE_NO_TR04010 = "TR04010";
    public static final String TRADE_NO_TR05003 = "TR05003";
    /**
     * The TR10 series runs from TR10001 to TR10008 without TR10007. That value exists only as
     * ModuleTransactionID.OPERATE_SUMMARY.
     */
    public static final String TRADE_NO_TR10001 = "TR10001";
    public static final String TRADE_NO_TR10002 = "TR10002";
    public static final String TRADE_NO_TR10003 = "TR10003";
    public static final String TRADE_NO_TR10004 = "TR10004";
    public static final String TRADE_NO_TR10005 = "TR10005";
    public static final String TRADE_NO_TR10006 = "TR10006";
    public static final String TRADE_NO_TR10008 = "TR10008";

    /**
     event handler
     */
    public static final class event {
        //二维码id
        public static final int IMAGE_PICKER_REQUEST_CODE = 1000;
        //点击菜单类型
        public static final int MAIN_LEFT_MENU = 10000;
        //识别验证产品底部事件
        public static final int PRODUCT_CODE_BOTTOM_BAR = 10001;
        //识别验证产品数据
        public static final int PRODUCT_CODE_BOTTOM_VALUE = 10002;
        //设置结算消息
        public static final int SET_ORDERBILLFRAGMENT_TOTAL = 1001;
        //异常产品列表的提示信息显示位置
        public static final int ABNORMAL_PRODUCT_WARN = 10003;
        //批量设置库存
        public static final int BATCH_SET_INVENTORY = 10004;
        //选中商品
        public static final int INVENTORY_PRODUCT_SELECT = 10005;
        //库存操作按钮
        public static final int INVENTORY_OPERATION_BTNS = 10006;
        //更新清单列表
        public static final int INVENTORY_LIST_UPDATE = 10007;

        //删除清单产品成功
        public static final int INVENTORY_DEL_PRODUCT = 10008;
        //商品目录下载
        public static final int PRODUCT_DOWNLOADING = 10009;
        //商品下载开始
        public static final int PRODUCT_DOWNLOADING_START = 10010;
        //商品下载结束
        public static final int PRODUCT_DOWNLOADING_END = 10011;

        //入库列表已结束
        public static final int INVENTORY_LIST_UPDATE_END_ED = 10012;

        //入库列表删除按钮
        public static final int INVENTORY_LIST_UPDATE_CAN_DEL = 10013;
        //入库列表结束按钮
        public static final int INVENTORY_LIST_UPDATE_CAN_NOT_DEL = 10014;
        //入库列表结束状态状态
        public static final int INVENTORY_LIST_UPDATE_END = 10015;
        //入库列表结束状态状态
        public static final int INVENTORY_LIST_UPDATE_DEL = 10016;
        //异常商品界面的商品数量
        public static final int PRODUCT_ABNORMAL_UPDATE_NUM = 10017;
        //异常商品的警告提示调用
        public static final int PRODUCT_ABNORMAL_WARNING_TIP = 10018;

        //批量扫描产品
        public static final int MAIN_FORCESCAN_PRODUCT = 10020;

        //获取流程
        public static final int MAIN_GET_FLOW = 10022;
        /**
         * Ids in this class are not declared in numeric order (10021 is declared after 10023), and
         * 1000 and 1001 sit among the 10000s. All of them are distinct, so a handler can switch on
         * them. Before adding an id, check it against the whole list; for example, 10019, 10030
         * and 10044 are unused here.
         */
        public static final int MAIN_GET_FLOW_BACK = 10023;

        //检测中心信息更新
        public static final int CENTER_NEW_INFOMATION = 10021;
        //更新中心订单总数
        public static final int CENTER_UPDATE_INDEX_STATUS = 10024;
        //订单详情底部菜单更新
        public static final int CENTER_UPDATE_DETAIL_BUTTOM = 10025;
        //检测选择主要数据成功
        public static final int CHART_OPERATE_SUMMARY_SELECT_SHOP = 10026;
        //更新主要登录名
        public static final int LOGIN_UPDATE_SELLERNAME = 10027;

        //初始化订单
        public static final int ORDER_INIT = 10028;
        //解锁的情况下取消产品扫码
        public static final int PRODUCT_CODE_CANCEL = 10029;
        //系统信息显示出来是的重新获取授权信息
        public static final int REGET_AUTHORIZEDINFO = 10033;
        //授权信息重新获取完成
        public static final int REGET_AUTHORIZEDINFO_FINISH = 10034;
        //更新工具栏头部信息
        public static final int MAIN_TOOLBAR_CHANGE = 10035;

        //收起产品商品列表  
        public static final int PRODUCT_DOWNLOADING_ING = 10037;

        //主订单下载
        public static final int ORDER_DOWNLOADING = 10038;
        //主订单下载完毕
        public static final int ORDER_DOWNLOAD_OVER = 10039;

        //弹出键盘
        public static final int LOGIN_KEYBOARD_POPUP = 10040;
        //隐藏
        public static final int LOGIN_KEYBOARD_HIDE = 10041;
        //收起键盘
        public static final int LOGIN_KEYBOARD_SHOW = 10042;

        //更新中心订单详情信息
        public static final int CENTER_CHANGE_ORDER_STATE = 10043;
        //更新中心订单快递单号信息
        public static final int CENTER_CHANGE_ORDER_NUMBER = 10045;

        //显示新的用户提示
        public static final int SHOW_NEW_USER_TIP = 10036;
        //详情中展示详情信息
        public static final int CENTER_SYSTEM_INFO_WARN_SHOW = 10031;
        //详情中展示详情信息
        public static final int CENTER_SYSTEM_INFO_WARN_UNSHOW = 10032;

        //为详情页面绑定事件标识
        public static final int ORDER_DETAIL_RETURE = 10051;

        //订单界面打开订单打印界面
        public static final int ORDER_OPEN_RIGHT_VIEW = 10047;

        //订单界面更改订单打印状态
        public static final int CENTER_UPDATE_DETAIL_PRINT = 10046;

        //订单搜索
        public static final int ORDER_SEARCH_WITH_CONDITION = 10048;

        //修改发货状态
        public static final int ORDER_CHANGE_CHECK_STATE = 10049;
        //修改运单状态
        public static final int ORDER_CHANGE_SEND_STATE = 10050;


    }

    /**
     流程编号
     */
    public static final class FlowCode {
        /**
         * CHECK_ORDER, SCAN_INSPECTION, BATCH_FRIGHT and BATCH_WEIGH hold the same strings as the
         * top-level CHECKORDER_100020104, SCAN_EXAMINE_CARGO_100020105, BACTH_FRIGHT_100020101 and
         * BACTH_WEIGHT_100020106. equals() holds across the two sets, so an edit to one value must
         * be made in both.
         */
        public static final String CHECK_ORDER = "100020104";//核对订单
        public static final String SCAN_INSPECTION = "100020105";  //扫描验货
        /**
         * The finish and status codes have ten digits, while the step codes have nine. Match them
         * with equals(), because startsWith would mix them up: "1000201015" and "1000201016" both
         * begin with BATCH_FRIGHT's "100020101".
         */
        public static final String SCAN_INSPECTION_FINISH = "1000201015";  //扫描验货结束
        public static final String BATCH_FRIGHT = "100020101";  //批量打印运单
        public static final String BATCH_FRIGHT_FINISH = "1000201016";  //批量打印运单结束
        public static final String LOCKSTATUS = "1000201012";  //全单称重
        public static final String BATCH_WEIGH = "100020106";//批量称重
        /**
         * ALL_ORDER is "100020110", not the "100020100" held by the top-level ALL_BILL_100020100,
         * so the two cannot stand in for each other.
         */
        public static final String ALL_ORDER = "100020110";//全部订单
        public static final String ALRESDY_SEND_GOODS = "1000201013";//已发货
        public static final String ALRESDY_UNSEND_GOODS = "1000201014";//未发货
    }


    /**
     sharedpreferences
     */
    public static final class sharedpreferences{
        //存储fly商品目录返回数据
        public static final String PRPDUCT_GENERATE_CODE_ROLE = "product_generate_code_role";
        //存储fly商品目录返回的码生成规则参数Key
        public static final String PRPDUCT_GENERATE_CODE_ROLE_KEY = "codeRule";
        //用于保存时的命名
        public static final String PUT = "put";
        //用于获取时的命名
        public static final String GET = "get";
        //存储系统信息中的轮播图
        public static final String BANNER_URLS = "banner_object";
        /**
         * BANNER_URLS and BANNER_URL_ARRAY are separate preference keys. BANNER_URLS stores under
         * "banner_object", so search for that string when tracing stored data.
         */
        public static final String BANNER_URL_ARRAY = "banner_url_array";

        //中心新消息提示
        public static final String INDEX_NEW_TIP = "index_new_tip";
        //中心订单新消息提示
        public static final String ORDER_NEW_TIP = "order_new_tip";
        //产品管理新消息提示
        public static final String PRODUCT_NEW_TIP = "product_new_tip";
        //仓库管理新消息提示
        public static final String WAREHOUSE_NEW_TIP = "warehouse_new_tip";
        //新用户提示
        public static final String NEW_USER_TIP = "new_user_tip";
        //订单详情按钮提示
        public static final String ORDER_DETAIL_PROMPT = "order_detail_prompt";
    }


    //发货详情菜单(button按钮上面取)
    public static final class enumValue {
        //订单异常类型(1普通异常,2发货异常)
        public static final String[] PRODUCT_ABNORMAL_TYPE = {"1","2"};
        //盘点的订单状态
        public static final String[] WAREHOUSE_INVENTORY_STAUTS = {"1","2"};
        //点击底栏是的事件(FLY自己的商品目录)
        public static final String[] PRODUCT_INFO_BOTTOM_CLICK = {"1","2"};
        //盘点列表创建类型
        public static final String[] WAREHOUSE_INVENTORY_CREATE_TYPE = {"1","2"};
        //搜索类型
        public static final String[] SEARCH_TYPE = {"single","list"};
        //商品类型(主流程)
        public static final String[] PRODUCT_STAUTS = {"0","1"};
        //默认选择的商品界面
        public static final int[] PRPDUCT_DEFAULT_FRAGMENT_SELECTED = {0,1};
        //默认展示的界面层级
        public static final int[] PRPDUCT_DEFAULT_POPUPWINDOW_LEVELS = {1,2};
        //商铺平台
        public static final String[] SHOP_PLATFORM = {"TB","TM","JD","MGJ","WD","RRD"};
        //是否启用
        public static final  String[] USER_STARTACC = {"0","1"};

        /**
         * Unlike the arrays above it, this is a single string equal to its own field name.
         */
        public static final String RedirectUri = "RedirectUri";
    }

    public static final class expression {
        //手机号
        public static final String MOBILE_EXPRESSION = "^1(3\\d|5[0-35-9]|8\\d|4[567]|7\\d)\\d{8}$";
        //店铺名和姓名
        public static final String SEllER_EXPRESSION = "^[\\u4E00-\\u9FA5a-zA-Z][\\u4E00-\\u9FA5()a-zA-Z0-9\\s-,-.]*$";
        //店铺名和姓名
        public static final String USER_EXPRESSION = "^[\\u4E00-\\u9FA5a-zA-Z][\\u4E00-\\u9FA5a-zA-Z0-9_]*$";
        /**
         * These four are unanchored one-character classes. Matcher.find() reports whether such a
         * character appears anywhere, while String.matches() would accept only a one-character
         * string. SYMBOL matches any character that is not an ASCII letter or digit, including
         * spaces.
         */
        public static final String BIG_LETTER = "[A-Z]";  //大写字母
        public static final String SMALL_LETTER = "[a-z]";  //小写字母
        public static final String SYMBOL = "[^a-z0-9A-Z]";  //符号
        public static final String NUM = "[0-9]";  //数字
    }

    /**
     * All task tags in this class are distinct, so they can key a switch or a map without
     * clashing. Some names differ from their values; for example, TASK_TEXT_PHONE holds
     * "change_phone_old_number".
     */
    public static final class Task {
        public static final String TASK_GET_VERIFY_CODE = "get_verify_code";
        public static final String TASK_REGISTER = "register";
        public static final String TASK_LOGIN = "login";
        public static final String TASK_LOGIN_OUT = "login_out";
        public static final String TASK_CHANGE_PHONENUMER = "change_phone_new_number";
        public static final String TASK_CHANGE_PASSWORD  = "change_password";
        public static final String TASK_FIND_PASSWORD  = "find_password";
        public static final String TASK_TEXT_PHONE  = "change_phone_old_number";
        public static final String TASK_CHANGE_PHONENUMER_CODE  = "change_phone_number_code";
        /**
         * "retrieve_seller" differs from the "retrieve_seller_test" tag further down, so code that
         * checks one does not catch the other.
         */
        public static final String TASK_RETRIEVE_SELLER  = "retrieve_seller";//查询手机号相应店铺
        public static final String TASK_TEST_SELLERORPHONE_EXIST  = "test_sellerorphone_exist";//判定手机号的店铺名是否存在
        public static final String TASK_MANAGE_SHOP  = "manage_shop";//管理店铺

        public static final String TASK_SYSTEM_INFOMATION  = "system_infomation";
        public static final String TASK_OPERATE_SUMMARY  = "operate_summary";

        //自动打印
        public static final String TASK_GET_ORDER_PRINT  = "get_order_print";

        /**
         * The update tag and its prompt tag differ only by the "_prompt" suffix, and the two
         * compare unequal.
         */
        public static final String TASK_MAIN_VERSION_UPDATE  = "main_version_update";
        public static final String TASK_MAIN_VERSION_UPDATE_PROMPT  = "main_version_update_prompt";

        //导航底部的提示
        public static final String TASK_MAIN_SYSTEM_INFOMATION  = "main_system_infomation";

        /**
         * Order-related tags. Each one is a separate string that a result handler must match
         * exactly.
         */
        public static final String TASK_GET_ORDER_LIST  = "get_order_list";
        public static final String TASK_GET_SEARCH_LIST  = "get_search_list";
        public static final String TASK_GET_EXPRESS_LIST  = "get_express_list";
        public static final String TASK_SYNCHRONIZATION_ORDER = "synchronization_order";
        public static final String TASK_ORDER_DETAILS  = "order_details";
        /**
         * "order_details_noscroll" is a different tag from "order_details", so a check for one
         * will not fire for the other.
         */
        public static final String TASK_ORDER_DETAILS_NOSCROLL  = "order_details_noscroll";
        public static final String TASK_SCAN_STATE_CHANGE_OF_ORDER  = "scan_state_change_of_order";
        public static final String TASK_GET_EXPRESS_TEMPLATE  = "get_express_template";
        public static final String TASK_CHANGE_EXPRESS_INFO = "change_express_info";

        public static final String TASK_FORCE_DELIVER_GOODS  = "force_deliver_goods";

        public static final String TASK_GET_GOOD_LIST  = "get_good_list";
        public static final String TASK_GET_FLOW_LIST  = "get_flow_list";

        public static final String TASK_CHANGE_FRIGHT  = "change_fright";

        /**
         * The check-order state and again-state tags are distinct, so the two requests can be told
         * apart by tag.
         */
        public static final String TASK_CHANGE_CHECK_ORDER_STATE  = "change_check_order_state";
        public static final String TASK_CHANGE_CHECK_ORDER_AGAIN_STATE  = "change_check_order_again_state";
        public static final String TASK_CHANGE_LOCK_STATE  = "change_lock_state";


        public static final String TASK_RETRIEVE_SELLER_TEST  = "retrieve_seller_test";
        /**
         * "verify_code", "get_verify_code" and "get_test_code" are three different tags, and each
         * must be matched by its own value.
         */
        public static final String TASK_VERIFY_CODE = "verify_code";
        //获取验证码
        public static final String TASK_GET_TEST_CODE = "get_test_code";

    }
}
