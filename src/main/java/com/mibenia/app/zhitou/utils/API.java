/*
 * Central list of server endpoint URLs. Every endpoint is BASE_URL plus a controller path.
 * BASE_URL appends the /zhitou context path to a host read once from the zhitou.server system
 * property, with a built-in default when the property is unset. IMG_BASE_URL is that same host
 * without the context path.
 */
package com.mibenia.app.zhitou.utils;

public class API {

    /**
     * Being static final, the host is fixed when the class loads, so the property must be set
     * before API is first used.
     */
    public final static String IMG_BASE_URL = System.getProperty("zhitou.server", "http://203.0.113.1:8887");
    /**
     * For example, with the property set to a host H, BASE_URL is H/zhitou and LOGIN becomes
     * H/zhitou/userController/login.
     */
    public final static String BASE_URL = IMG_BASE_URL + "/zhitou";


    public static final String QUERY_EMILS = BASE_URL + "/PublicController/getMails";
    public static final String CREATE_MAIL = BASE_URL + "/PublicController/createMail";
    public static final String HAVE_COMMENT = BASE_URL + "/PublicController/haveComment";
    public static final String DO_COMMENT = BASE_URL + "/PublicController/doComment";
    public static final String COMVOTE = BASE_URL + "/PublicController/comVote";
    /**
     * COMENT is the endpoint netControllerComment posts to.
     */
    public static final String COMENT = BASE_URL + "/PublicController/getComments";

    public static final String CHECK_MSG = BASE_URL + "/userController/sendMsgByMobileNum";
    public static final String REGISTER = BASE_URL + "/userController/register";
    public static final String MODIFY_USERINFO = BASE_URL + "/userController/modifyUserInfo";
    public static final String LOGIN = BASE_URL + "/userController/login";
    public static final String LOGIN_OUT = BASE_URL + "/userController/logout";
    public static final String PLATFORM_LOGIN = BASE_URL + "/userController/thirdPartyLogin";
    public static final String CHECK_USERNAME = BASE_URL + "/userController/checkoutNickname";
    public static final String USER_TWOSTATE = BASE_URL + "/userController/getPrivateInfamation2";
    public static final String CENTER_HOME = BASE_URL + "/userController/getPrivateInfamation";
    //实名认证
    public static final String CERTIFICATION = BASE_URL + "/userController/realNameRegistration";
    public static final String USER_CODE = BASE_URL + "/userController/getUserCode";
    /**
     * USER_SIGN and USER_CODE resolve to the same getUserCode path. They are separate constants,
     * so editing one leaves the other unchanged.
     */
    public static final String USER_SIGN = BASE_URL + "/userController/getUserCode";
    public static final String IS_REALNAME = BASE_URL + "/userController/isRegistrateRealName";

    /**
     * 活动
     */
    public static final String CHECKIN_CODE = BASE_URL + "/activityController/checkIn";
    public static final String AC_CREATE_ACTION = BASE_URL + "/activityController/createActive";
    public static final String AC_DETAILS = BASE_URL + "/activityController/getActDetail";
    public static final String AC_HOME = BASE_URL + "/activityController/actShow";
    public static final String AC_JOIN = BASE_URL + "/activityController/getHaveJoinActs";
    public static final String AC_JOIN_DETAIL = BASE_URL + "/activityController/sortActBySelf";
    public static final String AC_CREATE = BASE_URL + "/activityController/HaveCreateActive";
    public static final String AC_MANAGER = BASE_URL + "/activityController/preActManageByActId";
    public static final String AC_DELETE = BASE_URL + "/activityController/removeActiveById";
    public static final String AC_EDIT_DL = BASE_URL + "/activityController/removeActData";

    public static final String DOWNLOAD_ACTSIGNUP = BASE_URL + "/activityController/downLoadActSignup";
    public static final String QUEUE_DATAINFO = BASE_URL + "/activityController/getActDataByActId";
    /**
     * JOIN is the target of netControllerCheck's sign-up post.
     */
    public static final String JOIN = BASE_URL + "/activityController/joinAct";
    public static final String AC_UPDATA = BASE_URL + "/activityController/upLoadActData";
    /**
     * UPINFO and AC_UPDATA point at the same upLoadActData path.
     */
    public static final String UPINFO = BASE_URL + "/activityController/upLoadActData";


    public static final String HOME_SOURCH = BASE_URL + "/home/search";
    public static final String ISSUE_SAY = BASE_URL + "/home/Release";
    public static final String NEWS_MSG3 = BASE_URL + "/home/Release2";
    /**
     * SENDINFO3 and NEWS_MSG3 share the Release2 path.
     */
    public static final String SENDINFO3 = BASE_URL + "/home/Release2";
    public static final String HOME = BASE_URL + "/home/index";

    public static final String DETAIL_SAY = BASE_URL + "/said/details";
    public static final String MY_SAID = BASE_URL + "/said/mysaid";
    public static final String DELETE_SAID = BASE_URL + "/said/shanchu";
    public static final String REFISH_SYS = BASE_URL + "/said/sendInvite";

    public static final String PIRSE = BASE_URL + "/comment/userCommentPraise";
    public static final String COMMENT_EXIT = BASE_URL + "/comment/colse";
    /**
     * COMMENT_USER and COMMENT_EXIT share the same path under /comment.
     */
    public static final String COMMENT_USER = BASE_URL + "/comment/colse";

    /**
     * 用户关注
     */
    public static final String FOCUS_USER = BASE_URL + "/personal/goConcern";
    public static final String FANS_LIST = BASE_URL + "/personal/fans";
    public static final String FOCUS_LIST = BASE_URL + "/personal/concerned";
    public static final String FOCUS_EXIT = BASE_URL + "/personal/cancelConcern";

    /**
     * 圈子
     */
    public static final String INVITE_USER = BASE_URL + "/circle/message";

    /**
     * 收藏
     */
    public static final String ADD_STORE = BASE_URL + "/collect/go";
    public static final String COLLECT_LIST = BASE_URL + "/collect/list";

}
