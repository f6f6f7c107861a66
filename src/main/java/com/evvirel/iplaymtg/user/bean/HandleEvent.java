/*
 * Defines an event object that carries one EventType tag, an untyped payload and an int id. It
 * extends ShopMainJsonBean.Ad and overrides getId and setId so that the id lives in a field
 * declared here. A sender creates an instance, calls setEventType and, if needed, setObject, then
 * passes it on. A receiver can read getEventType to pick a branch and cast getObject to whatever
 * type that branch expects. Both fields start null, so the tag must be set before any receiver
 * switches on it.
 */
package com.evvirel.iplaymtg.user.bean;

import com.evvirel.iplaymtg.shop.bean.ShopMainJsonBean;

/**
 * As a subclass, an instance can be passed wherever a ShopMainJsonBean.Ad is expected, and calls
 * to getId or setId through that type reach the overrides here.
 */
public class HandleEvent extends ShopMainJsonBean.Ad {
    /**
     * Null until setEventType runs; a Java switch on a null enum value throws
     * NullPointerException, so receivers that switch on getEventType need it set first.
     */
    private EventType eventType;
    /**
     * Holds any payload with no type check; a receiver that casts it to the wrong class gets a
     * ClassCastException at runtime, and the type expected for each EventType is settled only
     * between sender and receiver.
     */
    private Object object;

    /**
     * Returns the id field declared in this class, because this override replaces the inherited
     * method for every caller.
     */
    @Override
    public int getId() {
        return id;
    }

    /**
     * Writes this class's own id field, the one getId reads, so the pair stay consistent whichever
     * reference type the call goes through.
     */
    @Override
    public void setId(int id) {
        this.id = id;
    }

    /**
     * Private and declared after the methods that use it, which Java allows; it stays 0 until
     * setId runs.
     */
    private int id;

    /**
     * Returns the tag as it was set, which may be null.
     */
    public EventType getEventType() {
        return eventType;
    }


    /**
     * Each constant names one kind of event. The Javadoc above a constant gives its meaning;
     * constants without one are defined only by the code that posts and handles them. Ordinals
     * follow declaration order, so inserting or reordering entries changes ordinal() and compareTo
     * for every later constant, while appending at the end keeps existing ordinals; EnumMap and
     * EnumSet iterate in this same order. Constants that share the same Javadoc text, such as
     * RESET_CATCH and RESET_CATCH_1, are still distinct values that equality checks tell apart.
     */
    public enum EventType {
        /**
         * 编辑说明
         */
        EDIT_DESCRIPTION,
        /**
         * 删除粉丝或者关注
         */
        TYPE_DELETE_FANS_OR_FOLLOW,
        /**
         * 举报
         */
        REPORT_BBS,
        /**
         * 删除
         */
        DELETE_BBS,
        /*
         * 用户修改种子的事件
         */
        SEED_CHANGE,
        /**
         * 用户修改种子
         */
        USER_SEED_CHANGE,
        /**
         * tag标签列表
         */
        USER_TAG_CHANGE,
        /**
         * 关闭启动页
         */
        CLOSE_START_ACT,
        /**
         * 关闭登录界面
         */
        CLOSE_LOGIN_ACT,
        /**
         * 本地收藏
         */
        COLLECT_OK,
        /**
         * 取消本地收藏
         */
        COLLECT_CANCEL_OK,
        /**
         * 收藏
         */
        IS_COLLECTED,
        /**
         * 取消收藏
         */
        IS_COLLECTED_NOT,
        /**
         * 去除一单项目
         */
        DELE_ONE_SHOPCAR,
        /**
         * 删除订单
         */
        DELETE_ORDER_SUCCESS,
        /**
         * 修改头像
         */
        USER_CHANGE_HEADER,
        /**
         * 刷新数据
         */
        REFRESH_FEED,
        /**
         * 改变TagsList的状态
         */
        CHANGE_SEED_LIST_STATE,
        /**
         * TagsList标签list
         */
        CHANGE_TAGS_LIST,
        /**
         * TagsList 显示按钮
         */
        TAGS_LIST_BUTTON_SHOW,
        /**
         * 复制卡组
         */
        COPY_DECK,
        /**
         * 复制获取详情失败
         */
        COPY_DECK_ERR,
        /**
         * 已收藏卡组
         */
        COLLECTED_DECK,
        /**
         * 取消收藏的卡组
         */
        UNCOLLECTED_DECK,
        /**
         * 提交自己的卡组
         */
        PUT_MY_DECK,
        /**
         * 上传异常
         */
        PUT_MY_DECK_ERR,
        /**
         * 重置捕捉信息
         */
        RESET_CATCH,
        /**
         * 重置捕捉信息
         */
        RESET_CATCH_1,
        /**
         * 点赞别人回复
         */
        SEND_LIKE,
        /**
         * 点踩别人回复
         */
        SEND_HATE,
        /**
         * 点举报别人回复
         */
        REPORT_REVIEW,
        /**
         * 举报成功
         */
        REPORT_SUCCESS,
        /**
         * 重新点赞
         */
        SEND_LIKE_ANGIN,
        /**
         * 重新点踩
         */
        SEND_HATE_ANGIN,
        /**
         * 五个占亮的时候
         */
        FIVE_LIKE_HATE,
        /**
         * 修改文章
         */
        RTICLE_REVISE,
        /**
         * 提交卡组失败
         */
        CREATE_DECK_ERROR,
        /**
         * 提交卡组成功
         */
        CREATE_DECK_OK,
        /**
         * 刷新列表信息
         */
        NEED_REFRESH_MYDECK_DATA,
        /**
         * 我收藏的卡组刷新列表
         */
        NEED_REFRESH_COLLECTDECK_DATA,
        /**
         * 卡组广场列表刷新
         */
        NEED_REFRESH_DECK_DATA,
        /**
         * 卡牌收藏状态发生改变
         */
        CARD_COLLECT_CHANGE,
        /**
         * 没有使用token持票券
         */
        TOKEN_UN_USE,
        /**
         * 创作者中心 -> 修改模块 成功
         */
        USER_CHANGE_MODULE_SUCCESS,
        /**
         * 修改模块失败
         */
        USER_CHANGE_MODULE_FAI,
        /**
         * 用户修改选择的游戏服务器带fragMent 的方式
         */
        SEED_CHANGE_WITH_FRAGMENT,
        /**
         * 游戏创作完毕
         */
        USER_CREATE_GAME,
        /**
         * 修改模块中游戏的位置
         */
        USER_GAME_CHANGE_POS,

        /**
         * 通知删除了一条模块
         */
        DELETE_USER_GAME,
        /**
         * 删除一条动态
         */
        DELETE_USER_DYNAMIC,
        /**
         * 用户点Hate成功
         */
        HATE_TOPIC_SUCCESS,
        /**
         * 用户收藏帖子
         */
        COLLECT_TOPIC_SUCCESS,
        /**
         * 用户取消收藏帖子成功
         */
        CANCEL_COLLECT_TOPIC_SUCCESS,
        /**
         * content 收藏主贴成功
         */
        COLLECT_MAIN_POST,
        /**
         * 主帖点赞点踩
         */
        MAIN_POST_LIKE_OR_HATE,
        /**
         * 一级回复点赞踩成功
         */
        REVIEW_POST_LIKE_OR_HATE,
        /**
         * 二级回复点赞点踩
         */
        SECOND_POST_REIVEW_LIKE_OR_HATE,
        /**
         * 主题贴删除成功
         */
        DELETE_POST_SUCCESS,
        /**
         * 一级回复删除成功
         */
        DELETE_POST_REVIEW_SUCCESS,
        /**
         * 二级回复删除成功
         */
        DELETE_POST_REPLAY_SUCCESS,
        /**
         * battle界面点击对战
         */
        BATTLE_ONCLICK_MATCH,
        /**
         * gameCenter 点赞成功
         */
        GAME_CENTER_LIKE,
        /**
         * 游戏发帖文件
         */
        GAME_POST_FILES,
        /**
         * 编辑账号关注
         */
        GAEMW_FOLLOW_AND_SUB,

        /**
         * 游戏中心推送界面发帖位置
         */
        GAME_SEND_UP,
        /**
         * Carries no Javadoc, so its meaning comes only from the code that posts and handles it;
         * it sits between GAME_SEND_UP and REVISE_POST_SUCCESS in ordinal order.
         */
        REMOVE_HATE_TOPIC_SUCCESS,
        /**
         * 发送修改帖子
         */
        REVISE_POST_SUCCESS,
        /**
         * 发送修改一级回复
         */
        REVISE_COMMENT_SUCCESS,
        /**
         * 发送修改二级回复
         */
        REVISE_REPLAY_SUCCESS,
        /**
         * 设置主贴为置顶问贴，或者取消
         */
        SET_TOP_BBSPOST_SUCCESS,
        /**
         * 设置置顶帖子永不热门成功或者取消
         */
        NEVER_NOT_HOT_BBSPOST_SUCEESS,
        /**
         * 增加单项种子成功
         */
        FOLLOW_SEED_SUCCESSS,
        /**
         * Also has no Javadoc; it directly follows FOLLOW_SEED_SUCCESSS, and SEED_TAG and
         * CANCEL_SEED_TAG further down are separate values, so a handler matching one does not
         * receive the other.
         */
        UN_FOLLOW_SEED_SUCCESSS,
        /**
         * 用户失去权限
         */
        USER_SET_LOSE,
        /**
         * 记录修改的字体大小了
         */
        CHANGE_FONT,
        /**
         * 拥有所有权限
         */
        HAVE_ALL_JURISDICTION,
        /**
         * 修改增加关注的Tag
         */
        ATTENTION_SEEDS,
        /**
         * 点赞了文章
         */
        ARTICLE_LIKE,
        /**
         * 点踩了文章
         */
        ARTICLE_HATE,
        /**
         * 修改用户的兴趣
         */
        INTERESTS,
        /**
         * 有接收到关注消息
         */
        SINGLE_ATTENTION,
        /**
         * 取消关注单个用户
         */
        CANCEL_SINGLE_ATTENTION,
        /**
         * 添加标签屏蔽列表
         */
        SHIELD_TAGS,
        /**
         * 商城 确认收货成功
         */
        SHOP_CONFIRM_RECEIPT,
        /**
         * 删除订单
         */
        SHOP_ORDER_DELETE,
        /**
         * 商城点赞成功
         */
        SHOP_LIKE_SUCCESS,
        /**
         * 评论关闭了
         */
        POST_CLOSE,
        /**
         * 消息栏 “未读”/“已读” 显示 选择
         */
        USER_MSG_SETTING,
        /**
         * 设置单个阅读状态成功
         */
        USER_READ_MSG_SUCCESS,
        /**
         * 用户修改密码成功
         */
        UPDATE_PASSWORD_SUCCESS,
        /**
         * 用户修改密码失败
         */
        UPDATE_PASSWORD_FIAL,
        /**
         * battle 界面POST成功：
         */
        BI_UP_SUCCESS,
        /**
         * 删除消息成功
         */
        DELETE_MSG_SUCCESS,
        /**
         * 取消关注了种子
         */
        CANCEL_SEED_TAG,
        /**
         * 增加单项种子成功
         */
        SEED_TAG,
        /**
         * 取消点赞点踩
         */
        CANCEL_LIKE_OR_HATE,
        /**
         * 修改手机号成功。
         */
        UPDATE_PHONE,
        /**
         * 修改个人信息成功。
         */
        UPDATE_LOCAL_USER_INFO,
        /**
         * 投票成功
         */
        VOTE_SUCCESS,
        /**
         * Magic解析卡组成功
         */
        MAGIC_DECK_FINISH,
        /**
         * 打开卡组
         */
        OPEN_DECK,
        /**
         * 关闭卡组
         */
        CLOSE_DECK,
        /**
         * 关闭卡组详情页面
         */
        CLOSE_DECK_DETAILS,
        /**
         * 删除卡组成功
         */
        DELETE_DECKS_SUCCESS,
        /**
         * 删除卡组失败
         */
        DELETE_DECKS_FAILEd,
        /**
         * 使用商品成功
         */
        US_GOODS_SUCCESS,
        /**
         * 支付商品成功
         */
        PAY_GOODS_SUCCESS,
        /**
         * 关闭条件检查成功
         */
        CLOSE_CONDITION_CHECK_SUCCESS,
        /**
         * 发送短信成功
         */
        SEND_SMS_CODE_SUCCESS,
        /**
         * 发送短信失败
         */
        SEND_SMS_CODE_FAIL,
        /**
         * 注销账号成功
         */
        CLOSE_ACCOUNT_SUCCESS,
        /**
         * 删除post或者评论
         */
        DELETE_POST_OR_REVIEW_SUCCESS,
        /**
         * 视频播放点击了更多操作
         */
        POST_VIDEO_MORE_CLICK,
        /**
         * 数据改变，刷新视频
         */
        REFRESH_VIDEO,
        /**
         * 重置标签成功
         */
        RESET_TAG_SUCCESS,
        /**
         * 打开了系统通知设置界面
         */
        OPEN_NOTIFICATION,

        /**
         * 卡组点赞
         */
        TOOLS_DECK_LIKE,

        /**
         * 卡组拷贝
         */
        TOOLS_DECK_COPY,

        /**
         * 卡组点击打开
         */
        TOOLS_DECK_OPEN,

        /**
         * 开启或者关闭静音
         */
        OPEN_OR_CLOSE_MUTE,

        /**
         * 刷新静音数据
         */
        REFRESH_VIDEO_MUTE,

        /**
         * 删除历史搜索记录成功
         */
        DELETE_POST_HISTORY,

        /**
         * 删除私信聊天记录成功
         */
        DELETE_PRIVATE_CHAT,

        /**
         * 绑定手机号成功
         */
        BIND_MOBILE_SUCCESS,

        /**
         * Activity onResume时候的分发
         */
        ACTIVITY_RESUMED,

        /**
         * 已经取消了文章的草稿
         */
        SEND_POST_CLOSE,
        /**
         * 取消了文章的草稿，跳转到列表刷新
         */
        DRAFT_CLOSE,
        /**
         * 发帖保存失败
         */
        SEND_POST_SAVE_ERR,
        /**
         * 上传头像开启
         */
        UP_HEAD_OPEN,
        /**
         * 发帖 关闭评论
         */
        SEND_POST_SUSPEND_COMMENT_SUSPEND,
        /**
         * 发帖 开启评论
         */
        SEND_POST_SUSPEND_COMMENT_OPEN,

        /**
         * 关闭评论
         */
        SEND_POST_CLOSE_COMMENT_CLOSE,

        /**
         * 开启评论
         */
        SEND_POST_CLOSE_COMMENT_OPEN,

        /**
         * 新商城删除聊天
         */
        NEW_SHOP_DELETE_CHAT,
        /**
         * 新商城清理已读
         */
        NEW_SHOP_CLEAN_READ,
        /**
         * 新商城标记已读
         */
        NEW_SHOP_NOTICE_SET_READ,
        /**
         * 新商城置顶
         */
        NEW_SHOP_SET_TOP,
        /**
         * 新商城标记某个订单
         */
        NEW_SHOP_MARK_ORDER,
        /**
         * 新建话题发布成功
         */
        CREATE_TAG_TOPIC,
        /**
         * 编辑话题发布成功
         */
        EDIT_TAG_TOPIC,
        /**
         * 刷新首页消息提醒
         */
        REFRESH_NOTIFICATION_NUM,
        /**
         * steam绑定
         */
        BIND_STEAM,
        /**
         * 获取了更新安装apk的权限
         */
        GIVE_PRIVELEGE_UPDATE_APK,
        /**
         * 没有获取更新安装apk的权限
         */
        NOT_GIVE_PRIVELEGE_UPDATE_APK,
        /**
         * The last constant, with the highest ordinal; the trailing comma is legal Java, and a
         * constant added after it leaves every existing ordinal unchanged.
         */
        GET_PERSONAL_INFO,

    }


    /**
     * Accepts null as well, which returns the event to the state where switching on getEventType
     * throws.
     */
    public void setEventType(EventType eventType) {
        this.eventType = eventType;
    }

    /**
     * Returns the payload unchanged and untyped; callers choose the cast from getEventType.
     */
    public Object getObject() {
        return object;
    }

    /**
     * Replaces any previous payload; nothing checks that the object matches the current event
     * type.
     */
    public void setObject(Object object) {
        this.object = object;
    }


}
