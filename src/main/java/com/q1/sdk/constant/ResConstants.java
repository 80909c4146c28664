/*
 * Holds string constants that name Android resources by their entry names: one color, layouts for
 * views, dialogs and payment screens, one list item layout, widget ids, and ids inside that list
 * item. The class has no state or behavior, and each value is a bare name whose prefix matches the
 * kind of resource, such as dialog_, layout_, btn_, tv_, et_, cb_, iv_ or ll_. RES_LAYOUT_LOADING
 * and RES_LAYOUT_LOADING_DIALOG carry the same value, dialog_loading, so either one resolves to
 * the same layout. That is also the layout DialogController inflates through
 * R.layout.dialog_loading.
 */
package com.q1.sdk.constant;

/**
 * The values are plain strings with no compile-time link to the resources, so the compiler cannot
 * catch a mismatch. A value must equal the resource's entry name exactly, and renaming a layout or
 * widget id means changing the matching value here. Values do not always follow their constant
 * names. For example, RES_LAYOUT_FRAGMENT_Q1PAYMENT holds activity_q1_payment and RES_ID_BTN_OTHER
 * holds btn_bind_other. Read the value itself rather than deriving it from the constant name.
 */
public class ResConstants {

    //========= color start =========

    /** 透明 */
    public static final String RES_COLOR_TRANSPARENT = "transparent";

    //========= color end =========

    //========= layout start =========

    /** 帐号使用记录 */
    public static final String RES_LAYOUT_ACCOUNT_HISTORY = "layout_account_history";
    /** 通用密码输入控件 */
    public static final String RES_LAYOUT_PASSWORD = "layout_password";
    /** 标题布局 */
    public static final String RES_LAYOUT_TITLE_VIEW = "layout_title_view";

    /** 自动登录 */
    public static final String RES_LAYOUT_AUTO_LOGIN = "dialog_auto_login";
    /** 帐号注册 */
    public static final String RES_LAYOUT_ACCOUNT_REGISTER = "dialog_account_register";
    /** 帐号注册->设置密码 */
    public static final String RES_LAYOUT_ACCOUNT_REGISTER_SET_PWD = "dialog_account_register_set_pwd";
    /** 帐号绑定 */
    public static final String RES_LAYOUT_BINDING = "dialog_binding";
    /** 绑定失败->验证码错误抖动提示 */
    public static final String RES_LAYOUT_BINDING_CAPTCHA_ERROR = "dialog_binding_captcha_error_hint";
    /** 绑定时，老用户设置密码 */
    public static final String RES_LAYOUT_BINDING_OLDER_USER_SET_PWD = "dialog_binding_older_user_set_pwd";
    /** 绑定时，设置密码 */
    public static final String RES_LAYOUT_BINDING_SET_PWD = "dialog_binding_set_pwd";
    /** 绑定成功 */
    public static final String RES_LAYOUT_BINDING_SUCCEED = "dialog_binding_succeed";
    /** 绑定时，手机验证 */
    public static final String RES_LAYOUT_BINDING_VERIFY_CAPTCHA = "dialog_binding_verify_captcha";
    /** 绑定时，验证原密码 */
    public static final String RES_LAYOUT_BINDING_VERIFY_PWD = "dialog_binding_verify_pwd";
    /** 入口 */
    public static final String RES_LAYOUT_ENTRY = "dialog_entry";
    /** 提示 */
    public static final String RES_LAYOUT_HINT = "dialog_hint";
    /** 加载中 */
    public static final String RES_LAYOUT_LOADING = "dialog_loading";
    /** 登录 */
    public static final String RES_LAYOUT_LOGIN = "dialog_login";
    /** 支付中心-Dialog Web */
    public static final String RES_LAYOUT_PAY_CENTER = "dialog_pay_center";
    /** 手机注册 */
    public static final String RES_LAYOUT_PHONE_REGISTER = "dialog_phone_register";
    /** 手机注册->验证码确认 */
    public static final String RES_LAYOUT_PHONE_REGISTER_CONFIRM = "dialog_phone_register_confirm";
    /** 手机注册->设置帐号密码 */
    public static final String RES_LAYOUT_PHONE_REGISTER_SET_PWD = "dialog_phone_register_set_pwd";
    /** 隐私政策 */
    public static final String RES_LAYOUT_PRIVACY_POLICY = "dialog_privacy_policy";
    /** 找回密码 */
    public static final String RES_LAYOUT_RETRIEVE_PWD = "dialog_retrieve_pwd";
    /** 短信验证成功->确定新密码 */
    public static final String RES_LAYOUT_RETRIEVE_PWD_CONFIRM = "dialog_retrieve_pwd_confirm";
    /** 找回密码->新密码 */
    public static final String RES_LAYOUT_RETRIEVE_RESET_PWD = "dialog_retrieve_reset_pwd";
    /** 资源加载 */
    public static final String RES_LAYOUT_LOADING_DIALOG = "dialog_loading";
    /** 游客登录无法找回密码的提示 */
    public static final String RES_LAYOUT_UNABLE_RETRIEVE_PWD = "dialog_unable_retrieve_pwd";
    /** 游客登录提示 */
    public static final String RES_LAYOUT_VISITOR_LOGIN_HINT = "dialog_visitor_login_hint";
    /** 游客支付提示 */
    public static final String RES_LAYOUT_VISITOR_PAY_HINT = "dialog_visitor_pay_hint";
    /** 图片Dialog */
    public static final String RES_LAYOUT_IMAGE_DIALOG = "image_dialog";
    /** 实名认证 */
    public static final String RES_LAYOUT_ID_AUTH = "dialog_id_auth";

    /** 支付中心-Fragment Web */
    public static final String RES_LAYOUT_FRAGMENT_Q1PAYMENT = "activity_q1_payment";
    /** 支付中心-Fragment Web */
    public static final String RES_LAYOUT_FRAGMENT_VEST_PAYMENT = "fragment_payment_vest";

    //========= layout end =========

    //========= item start =========

    /** 帐号使用记录列表->列表项 */
    public static final String RES_ITEM_ACCOUNT_HISTORY = "item_account_history";

    //========= item end =========

    //========= id start =========

    /** 一键开始->按钮 */
    public static final String RES_ID_BTN_QUICK_START = "btn_quick_start";

    /** 切换帐号->按钮 */
    public static final String RES_ID_BTN_SWITCH = "btn_switch";
    /** 退出->按钮 */
    public static final String RES_ID_BTN_EXIT = "btn_exit";
    /** 实名认证下一步->按钮 */
    public static final String RES_ID_BTN_NEXT = "btn_next";
    /** 重新登录->按钮 */
    public static final String RES_ID_BTN_RELOGIN = "btn_relogin";
    /** 隐私政策->同意->按钮 */
    public static final String RES_ID_BTN_AGREE_PRI_POLICY = "btn_agree_pri_policy";
    /** 暂不设置->按钮 */
    public static final String RES_ID_BTN_UNSET_PWD = "btn_unset_pwd";
    /** 返回->按钮 */
    public static final String RES_ID_BTN_RETURN = "btn_return";
    /** 取消->按钮 */
    public static final String RES_ID_BTN_CANCEL = "btn_cancel";
    /** 确认->按钮 */
    public static final String RES_ID_BTN_CONFIRM = "btn_confirm";
    /** 帐号注册->按钮 */
    public static final String RES_ID_BTN_REGISTER = "btn_register";
    /** 登录->按钮 */
    public static final String RES_ID_BTN_LOGIN = "btn_login";
    /** 其他帐号绑定->按钮 */
    public static final String RES_ID_BTN_OTHER = "btn_bind_other";
    /** 获取验证码->按钮 */
    public static final String RES_ID_BTN_REQUEST_CAPTCHA = "btn_request_captcha";
    /** 重新获取验证码->按钮 */
    public static final String RES_ID_BTN_RESEND_CAPTCHA = "btn_resend_captcha";

    /** 身份认证->标题 */
    public static final String RES_ID_TV_TITLE = "tv_title";
    /** 身份认证->实名认证标签 */
    public static final String RES_ID_TV_LABEL = "tv_label";
    /** 身份认证->实名认证提示 */
    public static final String RES_ID_TV_HINT = "tv_hint";
    /** 身份认证->实名认证支付金额 */
    public static final String RES_ID_TV_PAY_MONEY = "tv_pay_money";

    /** 帐号标签 */
    public static final String RES_ID_TV_ACCOUNT = "tv_account";
    /** 帐号注册标签 */
    public static final String RES_ID_TV_ACCOUNT_REGISTER = "tv_account_register";
    /** 注册标签 */
    public static final String RES_ID_TV_REGISTER = "tv_register";
    /** 手机注册标签 */
    public static final String RES_ID_TV_PHONE_REGISTER = "tv_phone_register";
    /** 服务条款 */
    public static final String RES_ID_TV_TERM_OF_SERVICE = "tv_term_of_service";
    /** 隐私政策 */
    public static final String RES_ID_TV_PRI_POLICY = "tv_pri_policy";
    /** 忘记密码 */
    public static final String RES_ID_TV_RETRIEVE_PWD = "tv_retrieve_pwd";
    /** 一键开始 */
    public static final String RES_ID_TV_QUICK_START = "tv_quick_start";
    /** 资源下载提示 */
    public static final String RES_ID_TV_MESSAGE = "tv_message";
    /** 头像上传->相机按钮 */
    public static final String RES_ID_TV_CAMERA = "tv_camera";
    /** 头像上传->相册按钮 */
    public static final String RES_ID_TV_ALBUM = "tv_album";
    /** 头像上传->取消按钮 */
    public static final String RES_ID_TV_CANCEL = "tv_cancel";

    /** 用户协议->Check */
    public static final String RES_ID_CB_AGREEMENT = "cb_agreement";
    /** 用户协议->标签 */
    public static final String RES_ID_TV_AGREEMENT = "tv_agreement";
    /** 资源下载进度Loading */
    public static final String RES_ID_VIEW_LOADING = "view_loading";
    /** 帐号注册->密码 */
    public static final String RES_ID_EDIT_PASSWORD = "edit_password";
    /** 帐号注册->确认密码框 */
    public static final String RES_ID_EDIT_PASSWORD_CONFIRM = "edit_password_confirm";
    /** 帐号注册->设置密码框 */
    public static final String RES_ID_EDIT_NEW_PASSWORD = "edit_new_password";
    /** 帐号注册->确认密码框 */
    public static final String RES_ID_EDIT_NEW_PASSWORD_CONFIRM = "edit_new_password_confirm";

    /** 隐私政策->是否同意->Check */
    public static final String RES_ID_CB_AGREE_PRI_POLICY = "cb_agree_pri_policy";
    /** 帐号使用记录->更多->按钮 */
    public static final String RES_ID_IV_HISTORY = "iv_history";
    /** 帐号输入框 */
    public static final String RES_ID_ET_ACCOUNT = "et_account";
    /** 密码输入框 */
    public static final String RES_ID_ET_PASSWORD = "et_password";
    /** 标题视图 */
    public static final String RES_ID_TITLE_VIEW = "title_view";
    /** 标题视图-返回->按钮 */
    public static final String RES_ID_IV_BACK = "iv_back";
    /** 标题视图-关闭->按钮 */
    public static final String RES_ID_IV_CLOSE = "iv_close";
    /** 记住密码 */
    public static final String RES_ID_CB_TOGGLE = "cb_toggle";
    /** 手机注册->输入框 */
    public static final String RES_ID_ET_PHONE = "et_phone";
    /** 手机注册->验证码输入框 */
    public static final String RES_ID_ET_CAPTCHA = "et_captcha";
    /** 实名认证->名字 */
    public static final String RES_ID_ET_NAME = "et_name";
    /** 实名认证->身份证输入框 */
    public static final String RES_ID_ET_ID_CARD = "et_id_card";
    /** 用户名输入框 */
    public static final String RES_ID_ET_USERNAME = "et_username";
    /** 微信登录 */
    public static final String RES_ID_LL_WECHAT = "ll_wechat";
    /** 支付宝登录 */
    public static final String RES_ID_LL_ALIPAY = "ll_alipay";

    /** Web容器 */
    public static final String RES_ID_WEB_Q1PAYMENT = "web_q1_payment";
    /** 新版Web容器 */
    public static final String RES_ID_WEB_VEST_PAYMENT = "web_vest_payment";

    //========= id end =========

    //========= item id start =========

    /** 帐号使用记录->列表->Item->删除按钮 */
    public static final String RES_ITEM_IV_DELETE = "item_iv_delete";
    /** 帐号使用记录->列表->Item->标签 */
    public static final String RES_ITEM_TV_ACCOUNT = "item_tv_account";

    //========= item id end =========

}
