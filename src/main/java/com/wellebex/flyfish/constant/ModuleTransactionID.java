/*
 * Names server operations and maps each to a transaction code made of "TR" plus five digits,
 * grouped by module with a digit range noted above each group. Every code in the class is
 * distinct, so any of them can key a lookup without a clash. The fields are compile-time String
 * constants that are inlined into callers, so changing a value means recompiling those callers.
 */
package com.wellebex.flyfish.constant;

public class ModuleTransactionID {

    // 1.用户模块			TR01000---TR01999
    public static final String CHANGE_PHONENO_CODE = "TR01017";         // 更换手机号码发信接口
    /**
     * Codes are not declared in numeric order: TR01017 comes first, and TR01013 sits between
     * TR01002 and TR01003. To find a free code, scan the whole group; TR01014, TR01015, TR01018,
     * TR01020 and TR01022 are unused here.
     */
    public static final String USER_REGISTRATION_QUREY = "TR01001";     // User registration query
    public static final String AUTHENTICATION_CODE_SENT_MESSAGE = "TR01002"; //验证码发信接口
    public static final String AUTHENTICATION_CODE_SENT_MESSAGE_MERCHANT = "TR01013"; //商户登陆验证码(商户名相同需发验证码验证)
    public static final String MODIFY_CALL_NUMBER = "TR01003";          // Modify the phone number and query
    public static final String VERIFY_MOBILE_PHONE_NUMBER = "TR01004"; // Verify that the mobile number is available
    public static final String SYSTEM_NOTICE="TR01005";
    public static final String FIND_MERCHANTS_TO_SUBMIT="TR01006";
    public static final String RETRIEVE_PASSWORD_SEND_MESSAGE = "TR01007";
    public static final String RETRIEVE_PASSWORD_VERIFICATION_CODE="TR01008";
    public static final String FIND_PASSWORD="TR01009";
    public static final String SELECT_INDUSTRY="TR01010";
    public static final String APPLICATION_NUMBER="TR01011";
    public static final String LOGIN="TR01012";
    public static final String CHANGE_PASSWORD="TR01016";
    public static final String LOGIN_OUT="TR01019";
    public static final String FLOW_LIST = "TR01021";
    public static final String SYSTEM_VERSION_UPDATE = "TR01023";
    // 2.发货模块		TR02000---TR02999
    public static final String SYNCHRONIZATION_ORDER = "TR02001";
    public static final String ORDER_LIST="TR02002";
    public static final String ORDER_DETAILS="TR02003";
    public static final String SCAN_STATE_CHANGE_OF_ORDER="TR02004";

    public static final String FORCE_DELIVER_GOODS="TR02005";
    public static final String CHANGE_FRIGHT="TR02006";
    public static final String GRT_PRINT_TEMPLATE="TR02007";
    public static final String EXPRESS_SINGLE_TEMPLATE="TR02008";

    public static final String CHANGE_CHECK_ORDER_STATE="TR02012";
    public static final String CHANGE_CHECK_ORDER_AGAIN_STATE="TR02013";

    /**
     * The lock and unlock codes are TR02010 and TR02011. TR02009 is unused in this group.
     */
    public static final String CHANGE_ORDER_LOCK_STATE="TR02010";
    public static final String CHANGE_ORDER_UNLOCK_STATE="TR02011";
    public static final String CHANGE_EXPRESS_INFO="TR02014";
    
    /**
     * This code is "TR06001", which falls outside the TR02000–TR02999 range named for the group it
     * sits in.
     */
    public static final String ORDER_GET_EXPRESS="TR06001";



    // 3.仓库模块		TR03000---TR03999
    public static final String SET_UP_INVENTORY="TR03001";
    /**
     * These warehouse codes hold the same strings as Constants.TRADE_NO_TR03001 through
     * TRADE_NO_TR03006.
     */
    public static final String QUERY_INVENTORY_LIST="TR03002";
    public static final String ADD_INVENTORY_LIST="TR03003";
    public static final String SCAN_CODE_QUERY="TR03004";
    public static final String DETAILS_FOR_INVENTORY="TR03005";
    public static final String AFTER_THE_INVENTORY="TR03006";


    // 4.商品模块		TR04000---TR04999
    public static final String CATALOGUE_LIST_PAGE = "TR04001";
    /**
     * These goods codes equal Constants.TRADE_NO_TR04001 through TRADE_NO_TR04006, so a changed
     * value needs the same edit there.
     */
    public static final String CATALOGUE_LIST="TR04002";
    public static final String BARCODE_GENERATOR="TR04003";
    public static final String ABNORMAL_GOODS_COUNT="TR04004";
    public static final String ABNORMAL_GOODS_LIST="TR04005";
    public static final String COMMODITY_SYNCHRONOUS_INTERFACE="TR04006";



    //5.店铺模块      TR05000---TR05999
    public static final String MANAGE_SHOP="TR05001";
    /**
     * OPERATE_SUMMARY, declared after these shop codes, is TR10007. No range noted in this class
     * covers it, and Constants has no TRADE_NO field with that value.
     */
    public static final String SELECT_SHOP="TR05002";



    // 统计分析模块
    public static final String OPERATE_SUMMARY = "TR10007";

}
