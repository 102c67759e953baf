/*
 * Declares the app's HTTP request API as one interface. Each method names one backend action,
 * takes a caller-chosen int requestCode and an OnRequestCallBack, and returns void, so any reply
 * can reach the caller only through that callback. Base URLs are held as interface constants for
 * implementations to build request addresses from. Most calls are keyed by either a user id String
 * or an access token String. List calls page with page, limit or size ints, or with a last-item
 * marker.
 */
package com.Qualatix.weartogether.engine;

import com.Qualatix.weartogether.net.OnRequestCallBack;

/**
 * Declares no default methods, so every implementation must supply all of these calls. The final
 * modifiers on parameters are not part of a signature and do not bind implementing methods.
 */
public interface WeartogetherEngine {

    /**
     * Interface fields are implicitly public static final, so this base is a compile-time constant
     * shared by all implementers. It uses plain http with an explicit port, unlike the two https
     * bases below.
     */
    String domain = "http://192.168.8.106:81/api/";
    /**
     * Holds the same string as domain_outside. Which base a request uses is decided by the
     * implementation, not here.
     */
    String domain2 = "https://api.service.example/api/";
    /**
     * Identical in value to domain2, so choosing one name over the other changes nothing at
     * runtime, but editing one does not update the other.
     */
    String domain_outside = "https://api.service.example/api/";

    /**
     * 请求验证码
     * @param callback 结果集回调接口
     */
    void requestSendUserCode(final int requestCode, final OnRequestCallBack callback,
                               String apiEntracne, String type, int action);

    /**
     * 注册
     * @param callback 结果集回调接口
     * @param username 手机号码
     * @param password 密码
     * @param verify 验证码
     * @param nickname 昵称
     * @param device 设备号
     */
    void requestPhoneRegister(final int requestCode, final OnRequestCallBack callback,
                                String apiEntracne, String apiAction, String username,
                                String password, String verify, String nickname, String device, String inviter);

    /**
     * 校验验证码
     * @param callback 结果集回调接口
     * @param verify 验证码
     * @param username 手机号码
     */
    void requestCheckYZM(final int requestCode, final OnRequestCallBack callback,
                              String verify, String username);

    /**
     * 校验验证码成功之后找回密码
     * @param callback 结果集回调接口
     * @param username 手机号码
     * @param password 密码
     * @param verify 验证码
     */
    void requestPhoneFindPassWordFinal(final int requestCode, final OnRequestCallBack callback,
                                        String username, String password, String verify, String device);


    /**
     * 登录
     * @param callback 结果集回调接口
     * @param username 手机号码
     * @param password 密码
     * @param device 设备号
     */
    void requestPhoneLogin(final int requestCode, final OnRequestCallBack callback,
                               String username, String password, String device);


    /**
     * 用户设置支付密码
     * @param callback 回调
     * @param userid 某个用户的id
     * @param paypass 支付密码
     * @param verify 验证码
     */
    void requestUserPayPass(final int requestCode, final OnRequestCallBack callback,
                                  String userid,String paypass,String verify);


    /**
     * 用户修改支付密码
     * @param callback 回调
     * @param useid 某个用户的id
     * @param oldpaypass 支付密码旧密码
     * @param paypass 支付密码新密码
     * @param access_token 用户token值用于验证
     */
    void requestUserActionModifyPasswordOne(final int requestCode, final OnRequestCallBack callback,
                                                 String useid,String oldpaypass,String paypass,String access_token);


    /**
     * 首页轮播图
     * @param callback 回调
     */
    void requestHeadBanner(final int requestCode, final OnRequestCallBack callback);



    /**
     * 获取品牌列表
     * @param callback 回调
     */
    void requestIndexBrand(final int requestCode, final OnRequestCallBack callback);

    /**
     * 首页当季精选
     * @param callback 回调
     */
    void requestIndexCollege(final int requestCode, final OnRequestCallBack callback);

    /**
     * 首页消息通知
     * @param callback 回调
     * @param limit  页数
     */
    void requestIndexMessage(final int requestCode,final OnRequestCallBack callback,int limit);

    /**
     * 返回热搜关键词
     * @param callback 回调
     */
    void requestHotSearchKeywords(final int requestCode, final OnRequestCallBack callback);

    /**
     * 搜索功能
     * @param callback 回调
     */
    void requestSearch(final int requestCode, final OnRequestCallBack callback);

    /**
     * 返回当前搜索条件下的商品
     * @param callback 回调
     * @param keyword 搜索关键字
     * @param limit 每次页数
     * @param type 商品的类型
     */
    void requestSearchGoods(final int requestCode, final OnRequestCallBack callback, String keyword,int limit,String type);



    /**
     * 检测是否新用户
     * @param callback 回调
     */
    void requestJudgeFirstOrNot(final int requestCode, final OnRequestCallBack callback,String userID);


    /**
     * 返回商品信息
     * @param callback 回调
     * @param goodsid 商品id
     */
    void requestShowGoodsInformation(final int requestCode, final OnRequestCallBack callback, String goodsid);

    /**
     * 获取商品列表
     * @param callback 回调
     * @param limit 每页的显示数量
     * @param category 分类
     * @param college 分类院系
     * @param conditionId 分类三级页面
     * @param brand 品牌
     */
    void requestShowGoodsLists(final int requestCode, final OnRequestCallBack callback,String userid,int page,int limit,int category,int college
    ,int conditionId,int brand,int minPrice,int maxPrice,int order,int state);

    /**
     * 返回商品对应大图
     * @param callback 回调
     */
    void requestShowGoodsMaterial(final int requestCode, final OnRequestCallBack callback,String goodsid);

    /**
     * 商品留言
     * @param callback 回调
     */
    void requestShowGoodsMessage(final int requestCode, final OnRequestCallBack callback,String lastid,String goodsid);


    /**
     * 更换尺码
     * @param callback 回调
     */
    void requestSwitchSize(final int requestCode, final OnRequestCallBack callback,String goodsid,String size);

    /**
     * 更换颜色
     * @param callback 回调
     */
    void requestSwitchColor(final int requestCode, final OnRequestCallBack callback,int type,String goodsid);

    /**
     * 好货试穿缩略图
     * @param callback 回调
     */
    void requestShowTryThumb(final int requestCode, final OnRequestCallBack callback, String goodsid);

    /**
     * 商品猜你喜欢
     * @param callback 回调
     */
    void requestShowGoodsGuess(final int requestCode, final OnRequestCallBack callback,String goodsid,String userid);

    /**
     * 用户消息列表
     * @param callback 回调
     */
    void requestUserMessageList(final int requestCode, final OnRequestCallBack callback,String api,int lastid,int type);


    /**
     * 用户消息通知详情
     * @param callback 回调
     * @param limit  页数
     */
    void requestUserMessageInfo(final int requestCode,final OnRequestCallBack callback,int limit);



    /**
     * 获取未读消息数量
     * @param callback 回调
     * @param userid 用户编号
     */
    void requestUserMessageUnread(final int requestCode,final OnRequestCallBack callback,String userid);

    /**
     * 修改第一个item
     */
    void requestChangeUserFirst(final int requestCode,final OnRequestCallBack callback,String api_access);



    /**
     * 用户资金信息
     */
    void requestUserCapital(final int requestCode,final OnRequestCallBack callback,String api_access);

    /**
     * 资金明细
     */
    void requestUserTradeDetail(final int requestCode,final OnRequestCallBack callback,String api_access,int page,int size);


    /**
     * 用户优惠券红包列表
     */
    void requestUserTicket(final int requestCode,final OnRequestCallBack callback,String api_access,int num,String price,String type);


    /**
     * Takes no filter arguments, unlike the num, price and type that requestUserTicket accepts.
     */
    void requestUserTicketNumber(final int requestCode,final OnRequestCallBack callback,String api_access);

    /**
     * 一般用户信息
     */
    void requestUserInfo(final int requestCode,final OnRequestCallBack callback,String api_access);


    /**
     * 用户预览自己信息
     */
    void requestUserMemerInfo(final int requestCode,final OnRequestCallBack callback,String api_access);

    /**
     * 更换用户信息
     */
    void requestUserChangeInfo(final int requestCode,final OnRequestCallBack callback,String api_access,int type);

    /**
     * 同步显示第1个item编辑信息
     */
    void requestUserinfoDesc(final int requestCode,final OnRequestCallBack callback,String api_access);

    /**
     * Pages with page and size, the same pair requestUserTradeDetail uses, rather than the limit
     * or last-id style of other list calls.
     */
    void requestUserChangeList(final int requestCode,final OnRequestCallBack callback,String api_access,int page,int size);

    /**
     * 收藏
     */
    void requestUserActionCollectGoodsOrShop(final int requestCode,final OnRequestCallBack callback,String access_token,int accept_type,String goodsId);


    /**
     * 获取收藏列表
     */
    void requestUserActionCollectGoodsOrShopLists(final int requestCode,final OnRequestCallBack callback,final String access_token,final int accept_type);
        /**
         *获取收藏品牌和商品
         */
    void requestUserCollect(final int requestCode,final OnRequestCallBack callback,final String id);
    /**
         *获取分类
         */
    void requestHeadCategoryLists(final int requestCode,final OnRequestCallBack callback);

    /**
     * Takes nothing beyond the request code and callback, like requestHeadCategoryLists above it.
     */
    void requestGetHeadbrand(final int requestCode,final OnRequestCallBack callback);

    /**
     * 用户默认地址
     */
    void requestUserDefaultAddress(final int requestCode, final OnRequestCallBack callback, String userId);

    /**
     * 用户地址列表
     */
    void requestGetUserAddressLists(final int requestCode, final OnRequestCallBack callback, String userId);

    /**
     * 添加地址
     */
    void requestUserAddress(final int requestCode, final OnRequestCallBack callback, String userId, String consignee, String contact, String province, String city, String district, String address, String postcode);

    /**
     * 设置默认地址
     */
    void requestUserSetDefaultAddress(final int requestCode, final OnRequestCallBack callback, String userId, int id);



    /**
     * 修改地址
     */
    void requestModifyAddress(final int requestCode, final OnRequestCallBack callback, String userId, int id, String consignee, String contact, String province, String city, String district, String address, String postcode);

    /**
     * 删除地址
     */
    void requestDeleteAddress(final int requestCode, final OnRequestCallBack callback, String userId, int id);

    /**
     * Combines the user and goods ids with four int filters and a keyword in one call. Price is an
     * int here, while the order and payment calls pass amounts as Strings.
     */
    void requestGoodsHiddenFunc(final int requestCode, final OnRequestCallBack callback, String userId, String goodsId, int conditionId, int price, int fittingRatio, int isBoutique, String keyword);

    /**
     * Keyed by a user id and a goods id, not by an order id, even though its name refers to
     * orders.
     */
    void requestUserOrderCanDelete(final int requestCode, final OnRequestCallBack callback, String userId, String goodsId);

    /**
     * Pages with a category id, a limit and a String last marker. requestGoodsHerald has an
     * identical signature, so the method name alone decides which request is made.
     */
    void requestGoodsPopular(final int requestCode, final OnRequestCallBack callback, int cid, int limit, String last);

    /**
     * Same parameters as requestGoodsPopular. requestConditionGoodsHerald further down drops the
     * last marker.
     */
    void requestGoodsHerald(final int requestCode, final OnRequestCallBack callback, int cid, int limit, String last);

    /**
     * 用户优惠券
     */
    void requestUserCoupon(final int requestCode, final OnRequestCallBack callback, String userId, int cate, int limit);

    /**
     * Takes only the user id, unlike requestUserCoupon, which adds cate and limit.
     */
    void requestUserCouponChose(final int requestCode, final OnRequestCallBack callback, String userId);

    /**
     * 商品反馈
     */
    void requestUserCommitGoodsMessage(final int requestCode, final OnRequestCallBack callback,String userId, String content
    ,int problem,String goodsId);


    /**
     * The action to perform is passed as the free-form act String. requestDoDealTradeAgain takes
     * the same orderId-plus-act pair but identifies the user by access token.
     */
    void requestOrderChangeAction(final int requestCode, final OnRequestCallBack callback,String userId, String orderId
            ,String act);



    /**
     * Here the last marker is an int, whereas requestGoodsPopular and requestGoodsHerald take it
     * as a String.
     */
    void requestHeadConditionGoods(final int requestCode, final OnRequestCallBack callback, int cid, int limit, int last);

    /**
     * The hot and new variants take only cid and limit, with no paging marker.
     */
    void requestGetHeadConditionGoodsHot(final int requestCode, final OnRequestCallBack callback, int cid, int limit);

    /**
     * Same parameters as requestGetHeadConditionGoodsHot.
     */
    void requestGetHeadConditionGoodsNew(final int requestCode, final OnRequestCallBack callback, int cid, int limit);

    /**
     * Adds a gkey String on top of cid and limit. The interface places no constraint on its
     * format.
     */
    void requestGetHeadConditionGoodsTJ(final int requestCode, final OnRequestCallBack callback, int cid, int limit, String gkey);

    /**
     * 专题列表
     */
    void requestGetHeadTopic(final int requestCode, final OnRequestCallBack callback, int fornt, int tp, int ord);

    /**
     * 专题详情
     */
    void requestGetTopicDesc(final int requestCode, final OnRequestCallBack callback, String id);

    void requestGetHeadType(final int requestCode, final OnRequestCallBack callback);

    /**
     * 版本检查
     */
    void requestGetVersion(final int requestCode, final OnRequestCallBack callback, String mobile, int appVersion);


    /**
     * Not interchangeable with requestBuyCompeletOrder further down: this one takes an orderId,
     * that one a goodsId.
     */
    void requestBuyCompleteOrder(final int requestCode, final OnRequestCallBack callback, String userId, String orderId);

    /**
     * Takes the user id together with the order id.
     */
    void requestGoodsOrderInformation(final int requestCode, final OnRequestCallBack callback, String userId, String orderId);

    /**
     * Keyed only by orderId, with no user or token argument.
     */
    void requestRefundState(final int requestCode, final OnRequestCallBack callback, String orderId);

    /**
     * All four account fields, including pass, are Strings. The interface itself places no
     * constraint on their format or emptiness.
     */
    void requestAlipayAccount(final int requestCode, final OnRequestCallBack callback, String userId, String alipay, String truename, String pass);


    /**
     * Takes nothing beyond the request code and callback, while requestMemberAction below is keyed
     * by a username.
     */
    void requestGetMember(final int requestCode, final OnRequestCallBack callback);

    /**
     * 已支付订单
     */
    void requestHavPayOrder(final int requestCode, final OnRequestCallBack callback, String userId, int page);

    /**
     * 未支付订单
     */
    void requestNoPayOrder(final int requestCode, final OnRequestCallBack callback, String userId, String goodIds, String amount, String balance);


    /**
     * amount and payType are Strings, so the numeric format of an amount is agreed between caller
     * and server rather than fixed by a numeric type here.
     */
    void requestDoPayAction(final int requestCode, final OnRequestCallBack callback,String userId, String amount, String payType, String name, String orderId);

    /**
     * Identified by username rather than by the user id or access token the other member calls
     * use.
     */
    void requestMemberAction(final int requestCode, final OnRequestCallBack callback,String username);


    /**
     * These three order lists share one shape, a user id plus a page number, the same pair
     * requestHavPayOrder uses.
     */
    void requestOrderAll(final int requestCode, final OnRequestCallBack callback, String userId, int page);
    void requestOrderToPay(final int requestCode, final OnRequestCallBack callback, String userId, int page);
    /**
     * requestHistoryOrder and requestOrderWaiting filter by an int state instead of having one
     * method per list.
     */
    void requestOrderHasCancel(final int requestCode, final OnRequestCallBack callback, String userId, int page);

    /**
     * 取消订单
     */
    void requestCancelOrder(final int requestCode, final OnRequestCallBack callback, String userId, String order_id,String reason,int status);

    /**
     * Takes a goodsId despite its order-style name. requestBuyCompleteOrder is the variant keyed
     * by orderId.
     */
    void requestBuyCompeletOrder(final int requestCode, final OnRequestCallBack callback, String userId, String goodsId);

    /**
     * 会员介绍
     */
    void requestMemberIntro(final int requestCode, final OnRequestCallBack callback);

    /**
     * Paging uses page and pageSize, followed by three category levels and then three condition
     * levels as separate ints. Swapping two adjacent ints still compiles, so argument order must
     * match exactly.
     */
    void requestUsedGoodsList(final int requestCode, final OnRequestCallBack callback, int page,int pageSize,int categorylevel1,int categorylevel2,int categorylevel3
    ,int conditionLevel1,int conditionLevel2,int conditionLevel3);

    /**
     * Takes the goods id as a String, while the list call above filters by int ids.
     */
    void requestUsedGoodsInfo(final int requestCode, final OnRequestCallBack callback, String goodId);

    /**
     * typeId and reason are both Strings placed after the two ids, so argument order alone keeps
     * them apart.
     */
    void requestGoodsOrderComeback(final int requestCode, final OnRequestCallBack callback, String userId, String goosdId, String typeId
    , String reason);


    /**
     * Takes only a token, named apiToken here where most token-taking calls name it access_token.
     */
    void requestRefundMoneyAction(final int requestCode, final OnRequestCallBack callback, String apiToken);



    /**
     * Takes user id, access token and address id together. The address id is a String here but an
     * int in requestCreateOrder and the address calls.
     */
    void requestOrderDealGoodsAgain(final int requestCode, final OnRequestCallBack callback, String userId, String access_token
    ,String addressId);


    void requestOrderReceiveConfirm(final int requestCode, final OnRequestCallBack callback, String userId, String orderId);

    /**
     * state is an int filter. requestOrderWaiting has the same user-id-plus-state signature.
     */
    void requestHistoryOrder(final int requestCode, final OnRequestCallBack callback, String userId, int  state);


    /**
     * Takes user id, order id and token, while requestBuyStatePay adds an int typeId in front of
     * them.
     */
    void requestBuyStateAction(final int requestCode, final OnRequestCallBack callback, String userId, String orderId,String access_token);


    void requestDelivery(final int requestCode, final OnRequestCallBack callback, String userId, String orderId);


    /**
     * orderId is an int here, while requestOrderReceiveConfirm, requestDelivery and most other
     * order calls take it as a String.
     */
    void requestCompleteOrder(final int requestCode, final OnRequestCallBack callback, String userId, int  orderId);


    /**
     * Same parameters as requestHistoryOrder, so the two differ only by name.
     */
    void requestOrderWaiting(final int requestCode, final OnRequestCallBack callback, String userId, int state);

    /**
     * typeId comes before the user id here, unlike most calls, where the user id directly follows
     * the callback.
     */
    void requestBuyStatePay(final int requestCode, final OnRequestCallBack callback,int typeId, String userId, String orderId, String accessToken);


    /**
     * Takes only the token, like requestRefundMoneyAction, but names it access_token.
     */
    void requestRefundMoneyToCar(final int requestCode,final OnRequestCallBack callback, String access_token);

    /**
     * 创建订单
     */
    void requestCreateOrder(final int requestCode, final OnRequestCallBack callback, String userId, String access_token,
                            int addressId, String remark, int couponId, int useBalance, String items, int paymentType);

    /**
     * Passes the phone number alongside the token, both as Strings.
     */
    void requestGetUserPayPass(final int requestCode, final OnRequestCallBack callback, String api_access,String phone);


    /**
     * 连接客服
     */
    void requestCustomServiceConnect(final int requestCode, final OnRequestCallBack callback, String access_token);

    /**
     * 发送客服消息
     */
    void requestCustomServiceMessage(final int requestCode, final OnRequestCallBack callback, String access_token, String content, int from_type, int to_type);

    /**
     * 客服消息列表
     */
    void requestCustomServiceMessageList(final int requestCode, final OnRequestCallBack callback, String access_token,  int type, int page, int pageSize);

    /**
     * 上传文件给客服
     */
    void requestUploadFileCostomService(final int requestCode, final OnRequestCallBack callback, int type, byte[] bytes);


    /**
     * Takes the token, the user id and a school String together.
     */
    void requestZhimaCustomerCertificationCertify(final int requestCode, final OnRequestCallBack callback, String access_token, String userId, String school);

    /**
     * amount is a String, as in requestDoPayAction.
     */
    void requestBuyMember(final int requestCode, final OnRequestCallBack callback, String access_token, String memberId, String payType, String amount);

    /**
     * Like requestGoodsHerald without its last marker.
     */
    void requestConditionGoodsHerald(final int requestCode, final OnRequestCallBack callback, int cid, int limit);

    /**
     * act selects what is done to the order, as in requestOrderChangeAction.
     */
    void requestDoDealTradeAgain(final int requestCode, final OnRequestCallBack callback, String access_token, String orderId, String act);

    void requestHoursOrderAction(final int requestCode, final OnRequestCallBack callback, String access_token, String orderId);

    /**
     * Needs a goods id besides the token.
     */
    void requestJudgeMemberBailUsed(final int requestCode, final OnRequestCallBack callback, String access_token, String goodsId);

    void requestJudgeMemberOver(final int requestCode, final OnRequestCallBack callback, String access_token);

    /**
     * requestJudgeMemberOver, requestProperty and requestUserFirst each take only the access
     * token.
     */
    void requestProperty(final int requestCode, final OnRequestCallBack callback, String access_token);

    void requestUserFirst(final int requestCode, final OnRequestCallBack callback, String access_token);

    /**
     * Every listing field is a String except newLevel and quantity, so adjacent Strings such as
     * price and originalPrice, or contact and phone, can be swapped without a compile error.
     * images is a single String, so any set of images has to be encoded into that one value.
     */
    void requestUserUsedGoodsOrder(final int requestCode, final OnRequestCallBack callback, String access_token, String title,
                                   String description, String categoryId, String brandId, String size, String color,
                                   String price, String originalPrice, int newLevel, int quantity, String images,
                                   String address, String contact, String phone);

}
