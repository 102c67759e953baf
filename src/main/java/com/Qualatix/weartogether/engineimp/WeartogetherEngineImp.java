/*
 * Turns each call into a form-style POST: a method packs its arguments into a new string-to-string
 * map, picks a fixed endpoint URL, wraps the caller's callback in a new HttpManager and hands that
 * manager the request id, URL and map. The class has no fields, and every method builds its own
 * map and manager, so calls share no state and may be made in any order. Integer arguments become
 * decimal strings through String.valueOf, while string arguments go into the map exactly as given,
 * null included. Every method returns void, so any response reaches the caller through whatever
 * HttpManager does with the callback it was built with.
 */
package com.Qualatix.weartogether.engineimp;

import com.Qualatix.weartogether.engine.WeartogetherEngine;
import com.Qualatix.weartogether.net.HttpManager;
import com.Qualatix.weartogether.net.OnRequestCallBack;

import java.util.HashMap;
import java.util.Map;

/**
 * Implements WeartogetherEngine with one method per server endpoint, and each method repeats the
 * same four steps: fill a map, set the URL, build an HttpManager around callBack, call post.
 * Adding or editing an endpoint means changing only that method's keys and URL; nothing else in
 * the class depends on them.
 */
public class WeartogetherEngineImp implements WeartogetherEngine {
    /**
     * Takes no arguments besides reqId and callBack, so it posts an empty map rather than null.
     * HttpManager therefore receives a map object even when the endpoint needs no fields, and
     * every other argument-free request here follows the same pattern.
     */
    @Override
    public void requestHeadBanner(int reqId, OnRequestCallBack callBack) {
        // A fresh HashMap per call keeps the parameters of concurrent or repeated requests apart;
        // no map is reused or kept after post is called.
        Map<String, String> params = new HashMap<String, String>();
        String url = "https://api.rental.example/api/apiGetHeadBanner";
        // The callback is fixed when the HttpManager is constructed, and a new manager is built on
        // every call, so each request is paired with the callback passed to that call.
        HttpManager httpManager = new HttpManager(callBack);
        // reqId goes to post untouched; this class never reads, checks or changes it, so any way
        // of telling requests apart depends entirely on the values the caller chooses.
        httpManager.post(reqId, url, params);
    }

    /**
     * Same shape as requestHeadBanner: no fields beyond reqId and callBack, an empty map and a
     * fixed URL.
     */
    @Override
    public void requestHeadCategoryLists(int reqId, OnRequestCallBack callBack) {
        Map<String, String> params = new HashMap<String, String>();
        String url = "https://api.rental.example/api/apiGetHeadCategoryLists";
        HttpManager httpManager = new HttpManager(callBack);
        httpManager.post(reqId, url, params);
    }

    /**
     * Sends three integers as decimal strings. For page 2, number 10 and type 1 the map holds
     * page="2", number="10", type="1". Nothing is range-checked, so 0 or a negative value such as
     * -1 is sent as "0" or "-1".
     */
    @Override
    public void requestHeadConditionGoods(int reqId, OnRequestCallBack callBack, int page, int number, int type) {
        Map<String, String> params = new HashMap<String, String>();
        // String.valueOf(int) never returns null, so an integer parameter is present with a
        // non-null value in every request, unlike a string parameter, whose value is null whenever
        // the caller passes null.
        params.put("page", String.valueOf(page));
        params.put("number", String.valueOf(number));
        params.put("type", String.valueOf(type));
        String url = "https://api.rental.example/api/apiGetHeadConditionGoods";
        HttpManager httpManager = new HttpManager(callBack);
        httpManager.post(reqId, url, params);
    }

    /**
     * Argument-free request with an empty map, like requestHeadBanner.
     */
    @Override
    public void requestHotSearchKeywords(int reqId, OnRequestCallBack callBack) {
        Map<String, String> params = new HashMap<String, String>();
        String url = "https://api.rental.example/api/apiGetHotSearchKeywords";
        HttpManager httpManager = new HttpManager(callBack);
        httpManager.post(reqId, url, params);
    }

    /**
     * Sends no search text; the request that carries keywords and a page is requestSearchGoods.
     */
    @Override
    public void requestSearch(int reqId, OnRequestCallBack callBack) {
        Map<String, String> params = new HashMap<String, String>();
        String url = "https://api.rental.example/api/apiGetSearch";
        HttpManager httpManager = new HttpManager(callBack);
        httpManager.post(reqId, url, params);
    }

    /**
     * user_phone and markCode are stored as given, so a null argument becomes a null map value;
     * code_state is the only field converted, e.g. 1 becomes "1".
     */
    @Override
    public void requestSendUserCode(int reqId, OnRequestCallBack callBack, String user_phone, String markCode, int code_state) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("user_phone", user_phone);
        params.put("markCode", markCode);
        params.put("code_state", String.valueOf(code_state));
        String url = "https://api.rental.example/api/sendUserCode";
        HttpManager httpManager = new HttpManager(callBack);
        httpManager.post(reqId, url, params);
    }

    /**
     * Copies eight string arguments into the map without conversion or checks. password and
     * password_confirm are both sent as given, and this method does not compare them or check that
     * either is non-empty.
     */
    @Override
    public void requestPhoneRegister(int reqId, OnRequestCallBack callBack, String user_phone,
                                     String password, String password_confirm, String userCode, String ip, String user_nickname, String inviteCode, String channel) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("user_phone", user_phone);
        params.put("password", password);
        params.put("password_confirm", password_confirm);
        params.put("userCode", userCode);
        // The put order differs from the parameter order (user_nickname before ip), which has no
        // effect because HashMap keeps no insertion order.
        params.put("user_nickname", user_nickname);
        params.put("ip", ip);
        params.put("inviteCode", inviteCode);
        params.put("channel", channel);
        String url = "https://api.rental.example/api/apiPhoneRegister";
        HttpManager httpManager = new HttpManager(callBack);
        httpManager.post(reqId, url, params);
    }

    /**
     * Sends three strings as given; nothing here encodes or alters password before it is put into
     * the map.
     */
    @Override
    public void requestPhoneLogin(int reqId, OnRequestCallBack callBack, String user_phone, String password, String ip) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("user_phone", user_phone);
        params.put("password", password);
        params.put("ip", ip);
        String url = "https://api.rental.example/api/apiPhoneLogin";
        HttpManager httpManager = new HttpManager(callBack);
        httpManager.post(reqId, url, params);
    }

    /**
     * Sends the new password twice with userCode, using the same key names as registration; the
     * two password values are not compared here.
     */
    @Override
    public void requestPhoneFindPassWordFinal(int reqId, OnRequestCallBack callBack, String user_phone,
                                              String password, String password_confirm, String userCode) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("user_phone", user_phone);
        params.put("password", password);
        params.put("password_confirm", password_confirm);
        params.put("userCode", userCode);
        String url = "https://api.rental.example/api/apiPhoneFindPassWordFinal";
        HttpManager httpManager = new HttpManager(callBack);
        httpManager.post(reqId, url, params);
    }

    /**
     * Takes eleven filter values: user_id plus ten ints, each turned into a decimal string. No
     * filter key can be left out, so a sentinel the caller chooses, such as 0, is sent literally
     * as "0". For example, category_id 5 and page 1 give category_id="5" and page="1".
     */
    @Override
    public void requestShowGoodsLists(int reqId, OnRequestCallBack callBack, String user_id, int type, int recommend_hot_news_id,
                                      int category_id, int rent_money, int page, int brand, int brand_id, int comprehensive, int available, int goods_new) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("type", String.valueOf(type));
        params.put("recommend_hot_news_id", String.valueOf(recommend_hot_news_id));
        params.put("category_id", String.valueOf(category_id));
        params.put("rent_money", String.valueOf(rent_money));
        params.put("page", String.valueOf(page));
        // user_id is the only string among these fields and is stored as given, so a null user_id
        // becomes a null value while every int field still has a value.
        params.put("user_id", user_id);
        params.put("brand", String.valueOf(brand));
        params.put("brand_id", String.valueOf(brand_id));
        params.put("comprehensive", String.valueOf(comprehensive));
        params.put("available", String.valueOf(available));
        params.put("goods_new", String.valueOf(goods_new));
        String url = "https://api.rental.example/api/apiShowGoodsLists";
        HttpManager httpManager = new HttpManager(callBack);
        httpManager.post(reqId, url, params);
    }

    /**
     * Argument-free request that posts an empty map.
     */
    @Override
    public void requestGetHeadType(int reqId, OnRequestCallBack callBack) {
        Map<String, String> params = new HashMap<String, String>();
        String url = "https://api.rental.example/api/apiGetHeadType";
        HttpManager httpManager = new HttpManager(callBack);
        httpManager.post(reqId, url, params);
    }

    /**
     * Both ids are strings passed unchanged. The same goods_unique_id key is also sent by the
     * material, information, try-thumb, property, colour, size and guess requests further down.
     */
    @Override
    public void requestShowGoodsMessage(int reqId, OnRequestCallBack callBack, String goods_unique_id, String user_id) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("goods_unique_id", goods_unique_id);
        params.put("user_id", user_id);
        String url = "https://api.rental.example/api/apiShowGoodsMessage";
        HttpManager httpManager = new HttpManager(callBack);
        httpManager.post(reqId, url, params);
    }

    /**
     * Shares its user_id, goods_unique_id, ext_id and goods_use_time keys with requestCreateOrder;
     * ext_id is an int and becomes a decimal string, while goods_use_time is stored as the caller
     * formatted it.
     */
    @Override
    public void requestUserCommitGoodsMessage(int reqId, OnRequestCallBack callBack, String user_id,
                                              String goods_unique_id, int ext_id, String goods_use_time) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("user_id", user_id);
        params.put("goods_unique_id", goods_unique_id);
        params.put("ext_id", String.valueOf(ext_id));
        params.put("goods_use_time", goods_use_time);
        String url = "https://api.rental.example/api/apiUserCommitGoodsMessage";
        HttpManager httpManager = new HttpManager(callBack);
        httpManager.post(reqId, url, params);
    }

    /**
     * Adds address_id, chosePay, size and ticket to the four keys sent by
     * requestUserCommitGoodsMessage. The four ints (ext_id, address_id, chosePay, ticket) become
     * decimal strings, e.g. address_id 12 and ticket 0 go out as "12" and "0", while size stays
     * the caller's string.
     */
    @Override
    public void requestCreateOrder(int reqId, OnRequestCallBack callBack, String user_id,
                                   String goods_unique_id, int ext_id, String goods_use_time, int address_id, int chosePay, String size, int ticket) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("user_id", user_id);
        params.put("goods_unique_id", goods_unique_id);
        params.put("ext_id", String.valueOf(ext_id));
        params.put("goods_use_time", goods_use_time);
        params.put("address_id", String.valueOf(address_id));
        params.put("chosePay", String.valueOf(chosePay));
        params.put("size", size);
        params.put("ticket", String.valueOf(ticket));
        String url = "https://api.rental.example/api/apiCreateOrder";
        HttpManager httpManager = new HttpManager(callBack);
        httpManager.post(reqId, url, params);
    }

    /**
     * The id is a string and the type an int converted to a decimal string, so
     * collect_goods_shop_type 2 is sent as "2".
     */
    @Override
    public void requestUserActionCollectGoodsOrShop(int reqId, OnRequestCallBack callBack, String user_id,
                                                    int collect_goods_shop_type, String goods_shop_unique_id) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("user_id", user_id);
        params.put("goods_shop_unique_id", goods_shop_unique_id);
        params.put("collect_goods_shop_type", String.valueOf(collect_goods_shop_type));
        String url = "https://api.rental.example/api/apiUserActionCollectGoodsOrShop";
        HttpManager httpManager = new HttpManager(callBack);
        httpManager.post(reqId, url, params);
    }

    /**
     * The key here is goods_shop_type, not collect_goods_shop_type as in the method above, so the
     * two keys must not be swapped when editing either request.
     */
    @Override
    public void requestUserActionCollectGoodsOrShopLists(int reqId, OnRequestCallBack callBack, String user_id, int goods_shop_type) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("user_id", user_id);
        params.put("goods_shop_type", String.valueOf(goods_shop_type));
        String url = "https://api.rental.example/api/apiUserActionCollectGoodsOrShopLists";
        HttpManager httpManager = new HttpManager(callBack);
        httpManager.post(reqId, url, params);
    }

    /**
     * One of several user_id-plus-page order queries. requestHavPayOrder, requestCompleteOrder,
     * requestHistoryOrder, requestOrderAll, requestOrderToPay, requestOrderWaiting and
     * requestOrderHasCancel build identical maps and differ only in URL.
     */
    @Override
    public void requestHavPayOrder(int reqId, OnRequestCallBack callBack, String user_id, int page) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("user_id", user_id);
        params.put("page", String.valueOf(page));
        String url = "https://api.rental.example/api/apiHavPayOrder";
        HttpManager httpManager = new HttpManager(callBack);
        httpManager.post(reqId, url, params);
    }

    /**
     * Its path starts with get rather than api, unlike the neighbouring order queries; the URL
     * string is the only thing that tells these requests apart.
     */
    @Override
    public void requestCompleteOrder(int reqId, OnRequestCallBack callBack, String user_id, int page) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("user_id", user_id);
        params.put("page", String.valueOf(page));
        String url = "https://api.rental.example/api/getCompleteOrder";
        HttpManager httpManager = new HttpManager(callBack);
        httpManager.post(reqId, url, params);
    }

    /**
     * Same user_id and page pair as the two order queries above.
     */
    @Override
    public void requestHistoryOrder(int reqId, OnRequestCallBack callBack, String user_id, int page) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("user_id", user_id);
        params.put("page", String.valueOf(page));
        String url = "https://api.rental.example/api/apiHistoryOrder";
        HttpManager httpManager = new HttpManager(callBack);
        httpManager.post(reqId, url, params);
    }

    /**
     * Sends the same user_id and order_sn keys to the same apiBuyCompleteOrder URL as
     * requestBuyCompleteOrder, so the two methods build identical requests.
     */
    @Override
    public void requestBuyCompeletOrder(int reqId, OnRequestCallBack callBack, String user_id, String order_sn) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("user_id", user_id);
        params.put("order_sn", order_sn);
        String url = "https://api.rental.example/api/apiBuyCompleteOrder";
        HttpManager httpManager = new HttpManager(callBack);
        httpManager.post(reqId, url, params);
    }


    /**
     * page and number are sent as given; with page 3 and number 20 the map holds page="3" and
     * number="20", and any conversion to an offset happens outside this class.
     */
    @Override
    public void requestUserTradeDetail(int reqId, OnRequestCallBack callBack, String user_id, int page, int number) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("user_id", user_id);
        params.put("page", String.valueOf(page));
        params.put("number", String.valueOf(number));
        String url = "https://api.rental.example/api/getUserTradeDetail";
        HttpManager httpManager = new HttpManager(callBack);
        httpManager.post(reqId, url, params);
    }

    /**
     * Paged the same way as requestUserTradeDetail, with user_id, page and number.
     */
    @Override
    public void requestUserMessageList(int reqId, OnRequestCallBack callBack, String user_id, int page, int number) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("user_id", user_id);
        params.put("page", String.valueOf(page));
        params.put("number", String.valueOf(number));
        String url = "https://api.rental.example/api/getUserMessageList";
        HttpManager httpManager = new HttpManager(callBack);
        httpManager.post(reqId, url, params);
    }

    /**
     * Sends user_id alone.
     */
    @Override
    public void requestUserMessageUnread(int reqId, OnRequestCallBack callBack, String user_id) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("user_id", user_id);
        String url = "https://api.rental.example/api/getUserMessageUnread";
        HttpManager httpManager = new HttpManager(callBack);
        httpManager.post(reqId, url, params);
    }

    /**
     * Unlike the other message requests it sends no user_id, only the numeric id converted to a
     * string, e.g. 57 becomes "57".
     */
    @Override
    public void requestUserMessageInfo(int reqId, OnRequestCallBack callBack, int id) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("id", String.valueOf(id));
        String url = "https://api.rental.example/api/getUserMessageInfo";
        HttpManager httpManager = new HttpManager(callBack);
        httpManager.post(reqId, url, params);
    }

    /**
     * Sends user_id alone.
     */
    @Override
    public void requestUserInfo(int reqId, OnRequestCallBack callBack, String user_id) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("user_id", user_id);
        String url = "https://api.rental.example/api/getUserInfo";
        HttpManager httpManager = new HttpManager(callBack);
        httpManager.post(reqId, url, params);
    }

    /**
     * Argument-free request that posts an empty map.
     */
    @Override
    public void requestMemberIntro(int reqId, OnRequestCallBack callBack) {
        Map<String, String> params = new HashMap<String, String>();
        String url = "https://api.rental.example/api/getMemberIntro";
        HttpManager httpManager = new HttpManager(callBack);
        httpManager.post(reqId, url, params);
    }

    /**
     * Posts to the apiUserAddAddress URL. All eight fields are strings stored as given, so an
     * empty string and null reach HttpManager as different values.
     */
    @Override
    public void requestUserAddress(int reqId, OnRequestCallBack callBack, String user_id, String country, String user_name, String user_phone, String province, String city, String region, String detail_address) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("user_id", user_id);
        params.put("country", country);
        params.put("user_name", user_name);
        params.put("user_phone", user_phone);
        params.put("province", province);
        params.put("city", city);
        params.put("region", region);
        params.put("detail_address", detail_address);
        String url = "https://api.rental.example/api/apiUserAddAddress";
        HttpManager httpManager = new HttpManager(callBack);
        httpManager.post(reqId, url, params);
    }

    /**
     * Sends user_id alone.
     */
    @Override
    public void requestGetUserAddressLists(int reqId, OnRequestCallBack callBack, String user_id) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("user_id", user_id);
        String url = "https://api.rental.example/api/apiGetUserAddressLists";
        HttpManager httpManager = new HttpManager(callBack);
        httpManager.post(reqId, url, params);
    }

    /**
     * address_id is an int and is converted, which keeps every map value a string, as post's
     * Map<String, String> parameter requires.
     */
    @Override
    public void requestUserSetDefaultAddress(int reqId, OnRequestCallBack callBack, String user_id, int address_id) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("user_id", user_id);
        params.put("address_id", String.valueOf(address_id));
        String url = "https://api.rental.example/api/apiUserSetDefaultAddress";
        HttpManager httpManager = new HttpManager(callBack);
        httpManager.post(reqId, url, params);
    }

    /**
     * Builds the same two keys as requestUserSetDefaultAddress; only the URL differs.
     */
    @Override
    public void requestDeleteAddress(int reqId, OnRequestCallBack callBack, String user_id, int address_id) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("user_id", user_id);
        params.put("address_id", String.valueOf(address_id));
        String url = "https://api.rental.example/api/apiUserDeleteAddress";
        HttpManager httpManager = new HttpManager(callBack);
        httpManager.post(reqId, url, params);
    }

    /**
     * Sends the full field set of requestUserAddress plus address_id, which is the only extra key;
     * a null string argument is stored as a null value, not left out.
     */
    @Override
    public void requestModifyAddress(int reqId, OnRequestCallBack callBack, String user_id, int address_id, String country, String user_name,
                                     String user_phone, String province, String city, String region, String detail_address) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("user_id", user_id);
        params.put("country", country);
        params.put("user_name", user_name);
        params.put("user_phone", user_phone);
        params.put("province", province);
        params.put("city", city);
        params.put("region", region);
        params.put("detail_address", detail_address);
        params.put("address_id", String.valueOf(address_id));
        String url = "https://api.rental.example/api/apiUserModifyAddress";
        HttpManager httpManager = new HttpManager(callBack);
        httpManager.post(reqId, url, params);
    }

    /**
     * order_id is a String here, unlike address_id above, so a caller holding a numeric id must
     * turn it into text before calling.
     */
    @Override
    public void requestGoodsOrderInformation(int reqId, OnRequestCallBack callBack, String user_id, String order_id) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("user_id", user_id);
        params.put("order_id", order_id);
        String url = "https://api.rental.example/api/apiGoodsOrderInformation";
        HttpManager httpManager = new HttpManager(callBack);
        httpManager.post(reqId, url, params);
    }

    /**
     * Same keys and URL as requestBuyCompeletOrder.
     */
    @Override
    public void requestBuyCompleteOrder(int reqId, OnRequestCallBack callBack, String user_id, String order_sn) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("user_id", user_id);
        params.put("order_sn", order_sn);
        String url = "https://api.rental.example/api/apiBuyCompleteOrder";
        HttpManager httpManager = new HttpManager(callBack);
        httpManager.post(reqId, url, params);
    }

    /**
     * Carries both order_sn and order_id; this method does not check them against each other.
     */
    @Override
    public void requestDoDealTradeAgain(int reqId, OnRequestCallBack callBack, String user_id, String order_sn, String order_id) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("user_id", user_id);
        params.put("order_sn", order_sn);
        params.put("order_id", order_id);
        String url = "https://api.rental.example/api/apiDoDealTradeAgain";
        HttpManager httpManager = new HttpManager(callBack);
        httpManager.post(reqId, url, params);
    }

    /**
     * Identifies the order by order_sn and the item by goods_unique_id and ext_id, the same item
     * keys requestCreateOrder sends; ext_id is converted, e.g. 3 becomes "3".
     */
    @Override
    public void requestCancelOrder(int reqId, OnRequestCallBack callBack, String user_id, String order_sn, String goods_unique_id, int ext_id) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("user_id", user_id);
        params.put("order_sn", order_sn);
        params.put("goods_unique_id", goods_unique_id);
        params.put("ext_id", String.valueOf(ext_id));
        String url = "https://api.rental.example/api/apiCancelOrder";
        HttpManager httpManager = new HttpManager(callBack);
        httpManager.post(reqId, url, params);
    }

    /**
     * express and expressNum are caller strings stored unchanged alongside user_id and order_id.
     */
    @Override
    public void requestGoodsOrderComeback(int reqId, OnRequestCallBack callBack, String user_id, String order_id, String express, String expressNum) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("user_id", user_id);
        params.put("order_id", order_id);
        params.put("express", express);
        params.put("expressNum", expressNum);
        String url = "https://api.rental.example/api/apiGoodsOrderComeback";
        HttpManager httpManager = new HttpManager(callBack);
        httpManager.post(reqId, url, params);
    }

    /**
     * Sends user_id alone.
     */
    @Override
    public void requestUserDefaultAddress(int reqId, OnRequestCallBack callBack, String user_id) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("user_id", user_id);
        String url = "https://api.rental.example/api/apiUserDefaultAddress";
        HttpManager httpManager = new HttpManager(callBack);
        httpManager.post(reqId, url, params);
    }

    /**
     * Sends four strings, including a verification code, as given. The code key is user_code here,
     * while registration uses userCode and the pay-password request uses code, so each endpoint's
     * key spelling has to be kept exactly.
     */
    @Override
    public void requestAlipayAccount(int reqId, OnRequestCallBack callBack, String user_id, String user_phone, String user_code, String user_alipay_account) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("user_id", user_id);
        params.put("user_phone", user_phone);
        params.put("user_code", user_code);
        params.put("user_alipay_account", user_alipay_account);
        String url = "https://api.rental.example/api/setAlipayAccount";
        HttpManager httpManager = new HttpManager(callBack);
        httpManager.post(reqId, url, params);
    }

    /**
     * All eight filters are ints turned into strings. With type 1, page 1, number 10 and the rest
     * 0, the map holds eight entries, each a decimal string such as "0", and no user_id is sent.
     */
    @Override
    public void requestUsedGoodsList(int reqId, OnRequestCallBack callBack, int type, int user_state, int category, int price, int auth, int renovate, int number, int page) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("type", String.valueOf(type));
        params.put("user_state", String.valueOf(user_state));
        params.put("category", String.valueOf(category));
        params.put("price", String.valueOf(price));
        params.put("auth", String.valueOf(auth));
        params.put("renovate", String.valueOf(renovate));
        params.put("number", String.valueOf(number));
        params.put("page", String.valueOf(page));
        String url = "https://api.rental.example/api/getUsedGoodsList";
        HttpManager httpManager = new HttpManager(callBack);
        httpManager.post(reqId, url, params);
    }


    /**
     * goods_id is a string sent unchanged; it is the only field.
     */
    @Override
    public void requestUsedGoodsInfo(int reqId, OnRequestCallBack callBack, String goods_id) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("goods_id", goods_id);
        String url = "https://api.rental.example/api/getUsedGoodsInfo";
        HttpManager httpManager = new HttpManager(callBack);
        httpManager.post(reqId, url, params);
    }

    /**
     * Fifteen fields, of which only is_auth and is_new are ints. The prices, such as
     * goods_sell_price and order_all_price, are strings passed as given, so this class neither
     * parses nor adds them, and order_all_price is not computed from the other prices here.
     */
    @Override
    public void requestUserUsedGoodsOrder(int reqId, OnRequestCallBack callBack, String order_userid, String order_userphone, String order_address,
                                          String order_address_detail, String goods_id, String goods_name, String goods_image, String goods_origin_price, String goods_sell_price,
                                          int is_auth, int is_new, String order_all_price, String goods_use_state, String goods_auth_price, String goods_renovate_price) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("order_userid", order_userid);
        params.put("order_userphone", order_userphone);
        params.put("order_address", order_address);
        params.put("order_address_detail", order_address_detail);
        params.put("goods_id", goods_id);
        params.put("goods_name", goods_name);
        params.put("goods_image", goods_image);
        params.put("goods_origin_price", goods_origin_price);
        params.put("goods_sell_price", goods_sell_price);
        params.put("is_auth", String.valueOf(is_auth));
        params.put("is_new", String.valueOf(is_new));
        params.put("order_all_price", order_all_price);
        params.put("goods_use_state", goods_use_state);
        params.put("goods_auth_price", goods_auth_price);
        params.put("goods_renovate_price", goods_renovate_price);
        String url = "https://api.rental.example/api/setUserUsedGoodsOrder";
        HttpManager httpManager = new HttpManager(callBack);
        httpManager.post(reqId, url, params);
    }

    /**
     * Adds a state int to the usual page and number paging; state 0 is sent as "0", like any other
     * value.
     */
    @Override
    public void requestCustomServiceMessageList(int reqId, OnRequestCallBack callBack, String user_id, int state, int page, int number) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("user_id", user_id);
        params.put("state", String.valueOf(state));
        params.put("page", String.valueOf(page));
        params.put("number", String.valueOf(number));
        String url = "https://api.rental.example/api/getCustomServiceMessageList";
        HttpManager httpManager = new HttpManager(callBack);
        httpManager.post(reqId, url, params);
    }

    /**
     * Sends user_id alone.
     */
    @Override
    public void requestUserCapital(int reqId, OnRequestCallBack callBack, String user_id) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("user_id", user_id);
        String url = "https://api.rental.example/api/getUserCapital";
        HttpManager httpManager = new HttpManager(callBack);
        httpManager.post(reqId, url, params);
    }

    /**
     * Sends the current password and the new one twice, all as given; this method does not compare
     * password with password_confirm.
     */
    @Override
    public void requestUserActionModifyPasswordOne(int reqId, OnRequestCallBack callBack, String user_id,
                                                   String origin_password, String password, String password_confirm) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("user_id", user_id);
        params.put("origin_password", origin_password);
        params.put("password", password);
        params.put("password_confirm", password_confirm);
        String url = "https://api.rental.example/api/apiUserActionModifyPasswordOne";
        HttpManager httpManager = new HttpManager(callBack);
        httpManager.post(reqId, url, params);
    }

    /**
     * user_id with page and number paging, the same layout as requestUserMessageList.
     */
    @Override
    public void requestUserCoupon(int reqId, OnRequestCallBack callBack, String user_id, int page, int number) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("user_id", user_id);
        params.put("page", String.valueOf(page));
        params.put("number", String.valueOf(number));
        String url = "https://api.rental.example/api/getUserCoupon";
        HttpManager httpManager = new HttpManager(callBack);
        httpManager.post(reqId, url, params);
    }

    /**
     * keywords is stored unchanged, so an empty or space-padded string is sent as it is; any
     * trimming or empty check has to happen before the call.
     */
    @Override
    public void requestSearchGoods(int reqId, OnRequestCallBack callBack, String keywords, int page, String user_id) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("keywords", keywords);
        params.put("page", String.valueOf(page));
        params.put("user_id", user_id);
        String url = "https://api.rental.example/api/apiSearchGoods";
        HttpManager httpManager = new HttpManager(callBack);
        httpManager.post(reqId, url, params);
    }

    /**
     * Sends goods_unique_id alone.
     */
    @Override
    public void requestShowGoodsMaterial(int reqId, OnRequestCallBack callBack, String goods_unique_id) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("goods_unique_id", goods_unique_id);
        String url = "https://api.rental.example/api/apiShowGoodsMaterial";
        HttpManager httpManager = new HttpManager(callBack);
        httpManager.post(reqId, url, params);
    }

    /**
     * Builds the same single-key map as requestShowGoodsMaterial; only the URL differs.
     */
    @Override
    public void requestShowGoodsInformation(int reqId, OnRequestCallBack callBack, String goods_unique_id) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("goods_unique_id", goods_unique_id);
        String url = "https://api.rental.example/api/apiShowGoodsInformation";
        HttpManager httpManager = new HttpManager(callBack);
        httpManager.post(reqId, url, params);
    }

    /**
     * Mixes a string user_id, a string goods_id, four int flags and a string price; the ints
     * become decimal strings, e.g. sign 1 gives sign="1", while now_price keeps the caller's
     * formatting.
     */
    @Override
    public void requestGoodsHiddenFunc(int reqId, OnRequestCallBack callBack, String user_id,
                                       String goods_id, int sign, int style_nice, int style_bad, int is_discount, String now_price) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("user_id", user_id);
        // goods_id is already a String, so String.valueOf changes only the null case: a null
        // goods_id is stored as the four-letter text "null", while a null user_id on the line
        // above is stored as an actual null.
        params.put("goods_id", String.valueOf(goods_id));
        params.put("sign", String.valueOf(sign));
        params.put("style_nice", String.valueOf(style_nice));
        params.put("style_bad", String.valueOf(style_bad));
        params.put("is_discount", String.valueOf(is_discount));
        params.put("now_price", now_price);
        String url = "https://api.rental.example/api/useGoodsHiddenFunc";
        HttpManager httpManager = new HttpManager(callBack);
        httpManager.post(reqId, url, params);
    }

    /**
     * type, number and page are all ints converted to decimal strings.
     */
    @Override
    public void requestGetHeadTopic(int reqId, OnRequestCallBack callBack, int type, int number, int page) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("type", String.valueOf(type));
        params.put("number", String.valueOf(number));
        params.put("page", String.valueOf(page));
        String url = "https://api.rental.example/api/apiGetHeadTopic";
        HttpManager httpManager = new HttpManager(callBack);
        httpManager.post(reqId, url, params);
    }

    /**
     * Same page and number pair as requestGetHeadConditionGoodsNew, plus user_id.
     */
    @Override
    public void requestGetHeadConditionGoodsTJ(int reqId, OnRequestCallBack callBack, int page, int number, String user_id) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("number", String.valueOf(number));
        params.put("page", String.valueOf(page));
        params.put("user_id", user_id);
        String url = "https://api.rental.example/api/apiGetHeadConditionGoodsTJ";
        HttpManager httpManager = new HttpManager(callBack);
        httpManager.post(reqId, url, params);
    }

    /**
     * Sends page and number only; the map is identical to the one requestGetHeadConditionGoodsHot
     * builds.
     */
    @Override
    public void requestGetHeadConditionGoodsNew(int reqId, OnRequestCallBack callBack, int page, int number) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("number", String.valueOf(number));
        params.put("page", String.valueOf(page));
        String url = "https://api.rental.example/api/apiGetHeadConditionGoodsNew";
        HttpManager httpManager = new HttpManager(callBack);
        httpManager.post(reqId, url, params);
    }

    /**
     * Only the URL separates this request from requestGetHeadConditionGoodsNew.
     */
    @Override
    public void requestGetHeadConditionGoodsHot(int reqId, OnRequestCallBack callBack, int page, int number) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("number", String.valueOf(number));
        params.put("page", String.valueOf(page));
        String url = "https://api.rental.example/api/apiGetHeadConditionGoodsHot";
        HttpManager httpManager = new HttpManager(callBack);
        httpManager.post(reqId, url, params);
    }

    /**
     * Sends user_id alone.
     */
    @Override
    public void requestRefundMoneyAction(int reqId, OnRequestCallBack callBack, String user_id) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("user_id", user_id);
        String url = "https://api.rental.example/api/apiRefundMoneyAction";
        HttpManager httpManager = new HttpManager(callBack);
        httpManager.post(reqId, url, params);
    }

    /**
     * Sends goods_unique_id alone.
     */
    @Override
    public void requestShowTryThumb(int reqId, OnRequestCallBack callBack, String goods_unique_id) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("goods_unique_id", goods_unique_id);
        String url = "https://api.rental.example/api/apiShowTryThumb";
        HttpManager httpManager = new HttpManager(callBack);
        httpManager.post(reqId, url, params);
    }

    /**
     * member_id, user_change and user_ticket are strings here, while requestCreateOrder takes its
     * ticket as an int; both end up as text in the map.
     */
    @Override
    public void requestBuyMember(int reqId, OnRequestCallBack callBack, String user_id, String member_id, String user_change, String user_ticket) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("user_id", user_id);
        params.put("member_id", member_id);
        params.put("user_change", user_change);
        params.put("user_ticket", user_ticket);
        String url = "https://api.rental.example/api/judgeBuyMember";
        HttpManager httpManager = new HttpManager(callBack);
        httpManager.post(reqId, url, params);
    }

    /**
     * Argument-free request that posts an empty map.
     */
    @Override
    public void requestGetHeadbrand(int reqId, OnRequestCallBack callBack) {
        Map<String, String> params = new HashMap<String, String>();
        String url = "https://api.rental.example/api/apiGetHeadbrand";
        HttpManager httpManager = new HttpManager(callBack);
        httpManager.post(reqId, url, params);
    }

    /**
     * checkPayState and ticket arrive as strings, whereas requestBuyStatePay takes checkPayState
     * as an int and converts it; both end up as strings in the map.
     */
    @Override
    public void requestNoPayOrder(int reqId, OnRequestCallBack callBack, String user_id, String order_id, String checkPayState, String ticket) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("user_id", user_id);
        params.put("order_id", order_id);
        params.put("checkPayState", checkPayState);
        params.put("ticket", ticket);
        String url = "https://api.rental.example/api/getNoPayOrder";
        HttpManager httpManager = new HttpManager(callBack);
        httpManager.post(reqId, url, params);
    }

    /**
     * Sends user_id alone.
     */
    @Override
    public void requestUserMemerInfo(int reqId, OnRequestCallBack callBack, String user_id) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("user_id", user_id);
        String url = "https://api.rental.example/api/getUserMemerInfo";
        HttpManager httpManager = new HttpManager(callBack);
        httpManager.post(reqId, url, params);
    }

    /**
     * Sends special_guid alone, as given.
     */
    @Override
    public void requestGetTopicDesc(int reqId, OnRequestCallBack callBack, String special_guid) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("special_guid", special_guid);
        String url = "https://api.rental.example/api/apiGetTopicDesc";
        HttpManager httpManager = new HttpManager(callBack);
        httpManager.post(reqId, url, params);
    }

    /**
     * Names two users through user_Aid and user_Bid, with the usual page and number paging; no
     * user_id key is sent.
     */
    @Override
    public void requestCustomServiceMessage(int reqId, OnRequestCallBack callBack, String user_Aid, String user_Bid, int page, int number) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("user_Aid", user_Aid);
        params.put("user_Bid", user_Bid);
        params.put("page", String.valueOf(page));
        params.put("number", String.valueOf(number));
        String url = "https://api.rental.example/api/getCustomServiceMessage";
        HttpManager httpManager = new HttpManager(callBack);
        httpManager.post(reqId, url, params);
    }

    /**
     * Sends user_id alone.
     */
    @Override
    public void requestUserinfoDesc(int reqId, OnRequestCallBack callBack, String user_id) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("user_id", user_id);
        String url = "https://api.rental.example/api/getUserinfoDesc";
        HttpManager httpManager = new HttpManager(callBack);
        httpManager.post(reqId, url, params);
    }

    /**
     * Sends user_id with the name and code strings unchanged.
     */
    @Override
    public void requestZhimaCustomerCertificationCertify(int reqId, OnRequestCallBack callBack, String user_id, String name, String code) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("user_id", user_id);
        params.put("name", name);
        params.put("code", code);
        String url = "https://api.rental.example/api/ZhimaCustomerCertificationCertify";
        HttpManager httpManager = new HttpManager(callBack);
        httpManager.post(reqId, url, params);
    }

    /**
     * Keyed by shop_id only, with no user_id.
     */
    @Override
    public void requestCustomServiceConnect(int reqId, OnRequestCallBack callBack, String shop_id) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("shop_id", shop_id);
        String url = "https://api.rental.example/api/getCustomServiceConnect";
        HttpManager httpManager = new HttpManager(callBack);
        httpManager.post(reqId, url, params);
    }

    /**
     * Sends user_id alone.
     */
    @Override
    public void requestJudgeMemberOver(int reqId, OnRequestCallBack callBack, String user_id) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("user_id", user_id);
        String url = "https://api.rental.example/api/judgeMemberOver";
        HttpManager httpManager = new HttpManager(callBack);
        httpManager.post(reqId, url, params);
    }

    /**
     * Sends both order_id and order_sn with user_id; neither is checked here.
     */
    @Override
    public void requestOrderChangeAction(int reqId, OnRequestCallBack callBack, String user_id, String order_id, String order_sn) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("user_id", user_id);
        params.put("order_id", order_id);
        params.put("order_sn", order_sn);
        String url = "https://api.rental.example/api/orderChangeAction";
        HttpManager httpManager = new HttpManager(callBack);
        httpManager.post(reqId, url, params);
    }

    /**
     * pay_money is a string, so its format, such as decimal places, is whatever the caller
     * produced; nothing here rounds or checks it.
     */
    @Override
    public void requestDoPayAction(int reqId, OnRequestCallBack callBack, String user_id, String order_sn,
                                   String pay_money, String user_pay_state, String shop_id) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("user_id", user_id);
        params.put("order_sn", order_sn);
        params.put("pay_money", pay_money);
        params.put("user_pay_state", user_pay_state);
        params.put("shop_id", shop_id);
        String url = "https://api.rental.example/api/apiDoPayAction";
        HttpManager httpManager = new HttpManager(callBack);
        httpManager.post(reqId, url, params);
    }

    /**
     * Builds the same three keys as requestDoDealTradeAgain and posts them to a different URL.
     */
    @Override
    public void requestOrderDealGoodsAgain(int reqId, OnRequestCallBack callBack, String user_id, String order_sn, String order_id) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("user_id", user_id);
        params.put("order_sn", order_sn);
        params.put("order_id", order_id);
        String url = "https://api.rental.example/api/orderDealGoodsAgain";
        HttpManager httpManager = new HttpManager(callBack);
        httpManager.post(reqId, url, params);
    }

    /**
     * Sends user_id alone.
     */
    @Override
    public void requestRefundState(int reqId, OnRequestCallBack callBack, String user_id) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("user_id", user_id);
        String url = "https://api.rental.example/api/apiRefundState";
        HttpManager httpManager = new HttpManager(callBack);
        httpManager.post(reqId, url, params);
    }

    /**
     * version is the caller's string and type an int converted to text.
     */
    @Override
    public void requestGetVersion(int reqId, OnRequestCallBack callBack,String version,int type) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("version", version);
        params.put("type", String.valueOf(type));
        String url = "https://api.rental.example/api/apiGetVersion";
        HttpManager httpManager = new HttpManager(callBack);
        httpManager.post(reqId, url, params);
    }

    /**
     * type is sent as a decimal string next to the FileUpload entry.
     */
    @Override
    public void requestUploadFileCostomService(int reqId, OnRequestCallBack callBack, int type, byte[] bs) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("type", String.valueOf(type));
        params.put("FileUpload", String.valueOf(bs));
        String url = "https://api.rental.example/api/apiGetVersion";
        HttpManager httpManager = new HttpManager(callBack);
        httpManager.post(reqId, url, params);
    }

    /**
     * Sends user_id and goods_unique_id, the same pair requestShowGoodsMessage sends.
     */
    @Override
    public void requestShowGoodsGuess(int reqId, OnRequestCallBack callBack, String user_id, String goods_unique_id) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("user_id", user_id);
        params.put("goods_unique_id", goods_unique_id);
        String url = "https://api.rental.example/api/apiShowGoodsGuess";
        HttpManager httpManager = new HttpManager(callBack);
        httpManager.post(reqId, url, params);
    }

    /**
     * Argument-free request that posts an empty map.
     */
    @Override
    public void requestGetMember(int reqId, OnRequestCallBack callBack) {
        Map<String, String> params = new HashMap<String, String>();
        String url = "https://api.rental.example/api/apiGetMember";
        HttpManager httpManager = new HttpManager(callBack);
        httpManager.post(reqId, url, params);
    }

    /**
     * Sends user_id alone.
     */
    @Override
    public void requestMemberAction(int reqId, OnRequestCallBack callBack, String user_id) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("user_id", user_id);
        String url = "https://api.rental.example/api/userGetMemberAction";
        HttpManager httpManager = new HttpManager(callBack);
        httpManager.post(reqId, url, params);
    }

    /**
     * Sends user_id alone.
     */
    @Override
    public void requestUserFirst(int reqId, OnRequestCallBack callBack, String user_id) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("user_id", user_id);
        String url = "https://api.rental.example/api/isUserFirst";
        HttpManager httpManager = new HttpManager(callBack);
        httpManager.post(reqId, url, params);
    }

    /**
     * Pairs with requestUserFirst: the same single user_id key, sent to a different URL.
     */
    @Override
    public void requestChangeUserFirst(int reqId, OnRequestCallBack callBack, String user_id) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("user_id", user_id);
        String url = "https://api.rental.example/api/changeUserFirst";
        HttpManager httpManager = new HttpManager(callBack);
        httpManager.post(reqId, url, params);
    }

    /**
     * Sends user_id and order_id.
     */
    @Override
    public void requestOrderReceiveConfirm(int reqId, OnRequestCallBack callBack, String user_id, String order_id) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("user_id", user_id);
        params.put("order_id", order_id);
        String url = "https://api.rental.example/api/orderReceiveConfirm";
        HttpManager httpManager = new HttpManager(callBack);
        httpManager.post(reqId, url, params);
    }

    /**
     * Sends user_id alone.
     */
    @Override
    public void requestUserCouponChose(int reqId, OnRequestCallBack callBack, String user_id) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("user_id", user_id);
        String url = "https://api.rental.example/api/getUserCouponChose";
        HttpManager httpManager = new HttpManager(callBack);
        httpManager.post(reqId, url, params);
    }

    /**
     * Sends user_id and order_id, like requestOrderReceiveConfirm.
     */
    @Override
    public void requestUserOrderCanDelete(int reqId, OnRequestCallBack callBack, String user_id, String order_id) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("user_id", user_id);
        params.put("order_id", order_id);
        String url = "https://api.rental.example/api/userOrderCanDelete";
        HttpManager httpManager = new HttpManager(callBack);
        httpManager.post(reqId, url, params);
    }

    /**
     * Sends no user_id, only order_id and flow_sn, and its URL sits at /delivery on the host
     * rather than under /api/.
     */
    @Override
    public void requestDelivery(int reqId, OnRequestCallBack callBack, String order_id, String flow_sn) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("order_id", order_id);
        params.put("flow_sn", flow_sn);
        String url = "https://api.rental.example/delivery";
        HttpManager httpManager = new HttpManager(callBack);
        httpManager.post(reqId, url, params);
    }

    /**
     * Same user_id and page map as requestHavPayOrder and the other order list queries.
     */
    @Override
    public void requestOrderAll(int reqId, OnRequestCallBack callBack, String user_id, int page) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("user_id", user_id);
        params.put("page", String.valueOf(page));
        String url = "https://api.rental.example/api/orderAll";
        HttpManager httpManager = new HttpManager(callBack);
        httpManager.post(reqId, url, params);
    }

    /**
     * Only the URL differs from requestOrderAll.
     */
    @Override
    public void requestOrderToPay(int reqId, OnRequestCallBack callBack, String user_id, int page) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("user_id", user_id);
        params.put("page", String.valueOf(page));
        String url = "https://api.rental.example/api/orderToPay";
        HttpManager httpManager = new HttpManager(callBack);
        httpManager.post(reqId, url, params);
    }

    /**
     * Only the URL differs from requestOrderAll.
     */
    @Override
    public void requestOrderWaiting(int reqId, OnRequestCallBack callBack, String user_id, int page) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("user_id", user_id);
        params.put("page", String.valueOf(page));
        String url = "https://api.rental.example/api/orderWaiting";
        HttpManager httpManager = new HttpManager(callBack);
        httpManager.post(reqId, url, params);
    }

    /**
     * Only the URL differs from requestOrderAll.
     */
    @Override
    public void requestOrderHasCancel(int reqId, OnRequestCallBack callBack, String user_id, int page) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("user_id", user_id);
        params.put("page", String.valueOf(page));
        String url = "https://api.rental.example/api/orderHasCancel";
        HttpManager httpManager = new HttpManager(callBack);
        httpManager.post(reqId, url, params);
    }

    /**
     * goods_key is an int converted to a decimal string, e.g. 4 becomes "4"; goods_unique_id stays
     * as given.
     */
    @Override
    public void requestSwitchColor(int reqId, OnRequestCallBack callBack, int goods_key, String goods_unique_id) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("goods_key", String.valueOf(goods_key));
        params.put("goods_unique_id", goods_unique_id);
        String url = "https://api.rental.example/api/switchColor";
        HttpManager httpManager = new HttpManager(callBack);
        httpManager.post(reqId, url, params);
    }

    /**
     * Sends goods_unique_id alone.
     */
    @Override
    public void requestProperty(int reqId, OnRequestCallBack callBack, String goods_unique_id) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("goods_unique_id", goods_unique_id);
        String url = "https://api.rental.example/api/property";
        HttpManager httpManager = new HttpManager(callBack);
        httpManager.post(reqId, url, params);
    }

    /**
     * Sends goods_size and goods_unique_id.
     */
    @Override
    public void requestSwitchSize(int reqId, OnRequestCallBack callBack, String goods_size, String goods_unique_id) {
        Map<String, String> params = new HashMap<String, String>();
        // goods_size is already a String, so String.valueOf changes only the null case, storing
        // the text "null" where a null goods_unique_id on the next line stays a real null.
        params.put("goods_size", String.valueOf(goods_size));
        params.put("goods_unique_id", goods_unique_id);
        String url = "https://api.rental.example/api/switchSize";
        HttpManager httpManager = new HttpManager(callBack);
        httpManager.post(reqId, url, params);
    }

    /**
     * special is an int converted to text, e.g. 1 becomes "1".
     */
    @Override
    public void requestIndexMessage(int reqId, OnRequestCallBack callBack,int special) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("special", String.valueOf(special));
        String url = "https://api.rental.example/api/getIndexMessage";
        HttpManager httpManager = new HttpManager(callBack);
        httpManager.post(reqId, url, params);
    }

    /**
     * Posts to the same URL as requestGoodsHerald but without a user_id key; requestGoodsHerald
     * adds one.
     */
    @Override
    public void requestConditionGoodsHerald(int reqId, OnRequestCallBack callBack, int page, int number) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("page", String.valueOf(page));
        params.put("number", String.valueOf(number));
        String url = "https://api.rental.example/api/conditionGoodsHerald";
        HttpManager httpManager = new HttpManager(callBack);
        httpManager.post(reqId, url, params);
    }

    /**
     * Argument-free request that posts an empty map.
     */
    @Override
    public void requestIndexCollege(int reqId, OnRequestCallBack callBack) {
        Map<String, String> params = new HashMap<String, String>();
        String url = "https://api.rental.example/api/getIndexCollege";
        HttpManager httpManager = new HttpManager(callBack);
        httpManager.post(reqId, url, params);
    }

    /**
     * checkPayState is the only int and is converted; order_id, user_id and ticket are stored as
     * given.
     */
    @Override
    public void requestBuyStatePay(int reqId, OnRequestCallBack callBack, int checkPayState, String order_id, String user_id,String ticket) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("order_id", order_id);
        params.put("user_id", user_id);
        params.put("ticket", ticket);
        params.put("checkPayState", String.valueOf(checkPayState));
        String url = "https://api.rental.example/api/buyStatePay";
        HttpManager httpManager = new HttpManager(callBack);
        httpManager.post(reqId, url, params);
    }

    /**
     * needMoney is a string stored unchanged; this method does no arithmetic on it.
     */
    @Override
    public void requestBuyStateAction(int reqId, OnRequestCallBack callBack, String order_id, String user_id,String needMoney) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("order_id", order_id);
        params.put("user_id", user_id);
        params.put("needMoney",needMoney);
        String url = "https://api.rental.example/api/doBuyStateAction";
        HttpManager httpManager = new HttpManager(callBack);
        httpManager.post(reqId, url, params);
    }

    /**
     * Argument-free request that posts an empty map.
     */
    @Override
    public void requestIndexBrand(int reqId, OnRequestCallBack callBack) {
        Map<String, String> params = new HashMap<String, String>();
        String url = "https://api.rental.example/api/getIndexBrand";
        HttpManager httpManager = new HttpManager(callBack);
        httpManager.post(reqId, url, params);
    }

    /**
     * page and number are converted and user_id is added, the same map
     * requestGetHeadConditionGoodsTJ builds.
     */
    @Override
    public void requestGoodsPopular(int reqId, OnRequestCallBack callBack, int page, int number, String user_id) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("page", String.valueOf(page));
        params.put("number", String.valueOf(number));
        params.put("user_id", user_id);
        String url = "https://api.rental.example/api/conditionGoodsPopular";
        HttpManager httpManager = new HttpManager(callBack);
        httpManager.post(reqId, url, params);
    }

    /**
     * Sends user_phone and user_code as given; the code key here is user_code, not the userCode
     * key that registration uses.
     */
    @Override
    public void requestCheckYZM(int reqId, OnRequestCallBack callBack, String user_phone, String user_code) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("user_phone", user_phone);
        params.put("user_code", user_code);
        String url = "https://api.rental.example/api/checkYZM";
        HttpManager httpManager = new HttpManager(callBack);
        httpManager.post(reqId, url, params);
    }

    /**
     * Uses phone and code as keys, not user_phone and userCode as the login and registration
     * requests do, so the endpoint receives different key names for similar data.
     */
    @Override
    public void requestUserPayPass(int reqId, OnRequestCallBack callBack, String phone, String code, String password) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("phone", phone);
        params.put("code", code);
        params.put("password", password);
        String url = "https://api.rental.example/api/setUserPayPass";
        HttpManager httpManager = new HttpManager(callBack);
        httpManager.post(reqId, url, params);
    }

    /**
     * Sends phone and password with the same key names as requestUserPayPass, without code.
     */
    @Override
    public void requestGetUserPayPass(int reqId, OnRequestCallBack callBack, String phone, String password) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("phone", phone);
        params.put("password", password);
        String url = "https://api.rental.example/api/getUserPayPass";
        HttpManager httpManager = new HttpManager(callBack);
        httpManager.post(reqId, url, params);
    }

    /**
     * Builds the map of requestConditionGoodsHerald plus user_id and posts it to the same URL.
     */
    @Override
    public void requestGoodsHerald(int reqId, OnRequestCallBack callBack, int page, int number, String user_id) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("user_id", user_id);
        params.put("page", String.valueOf(page));
        params.put("number", String.valueOf(number));
        String url = "https://api.rental.example/api/conditionGoodsHerald";
        HttpManager httpManager = new HttpManager(callBack);
        httpManager.post(reqId, url, params);
    }

    /**
     * Sends user_id alone.
     */
    @Override
    public void requestRefundMoneyToCar(int reqId, OnRequestCallBack callBack, String user_id) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("user_id", user_id);
        String url = "https://api.rental.example/api/apiRefundMoneyToCar";
        HttpManager httpManager = new HttpManager(callBack);
        httpManager.post(reqId, url, params);
    }

    /**
     * Sends user_id alone.
     */
    @Override
    public void requestJudgeFirstOrNot(int reqId, OnRequestCallBack callBack, String user_id) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("user_id", user_id);
        String url = "https://api.rental.example/api/apiJudgeFirstOrNot";
        HttpManager httpManager = new HttpManager(callBack);
        httpManager.post(reqId, url, params);
    }

    /**
     * user_id with page and number paging; page 1 and number 10 are sent as "1" and "10".
     */
    @Override
    public void requestUserChangeList(int reqId, OnRequestCallBack callBack, String user_id, int page, int number) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("user_id", user_id);
        params.put("page", String.valueOf(page));
        params.put("number", String.valueOf(number));
        String url = "https://api.rental.example/api/getUserChangeList";
        HttpManager httpManager = new HttpManager(callBack);
        httpManager.post(reqId, url, params);
    }

    /**
     * id is an int converted to text and sent with user_id, unlike requestUserMessageInfo, which
     * sends id alone.
     */
    @Override
    public void requestUserChangeInfo(int reqId, OnRequestCallBack callBack, String user_id, int id) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("user_id", user_id);
        params.put("id", String.valueOf(id));
        String url = "https://api.rental.example/api/getUserChangeInfo";
        HttpManager httpManager = new HttpManager(callBack);
        httpManager.post(reqId, url, params);
    }

    /**
     * Sends user_id alone.
     */
    @Override
    public void requestUserCollect(int reqId, OnRequestCallBack callBack, String user_id) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("user_id", user_id);
        String url = "https://api.rental.example/api/judgeUserCollect";
        HttpManager httpManager = new HttpManager(callBack);
        httpManager.post(reqId, url, params);
    }

    /**
     * Sends user_id and order_id.
     */
    @Override
    public void requestHoursOrderAction(int reqId, OnRequestCallBack callBack, String user_id,String order_id) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("user_id", user_id);
        params.put("order_id", order_id);
        String url = "https://api.rental.example/api/cancelHoursOrderAction";
        HttpManager httpManager = new HttpManager(callBack);
        httpManager.post(reqId, url, params);
    }

    /**
     * Sends user_id alone.
     */
    @Override
    public void requestUserTicketNumber(int reqId, OnRequestCallBack callBack, String user_id) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("user_id", user_id);
        String url = "https://api.rental.example/api/getUserTicketNumber";
        HttpManager httpManager = new HttpManager(callBack);
        httpManager.post(reqId, url, params);
    }

    /**
     * money and ids are caller strings sent as single values, so a list of ids has to be joined
     * into one string before the call; type is converted, e.g. 2 becomes "2".
     */
    @Override
    public void requestUserTicket(int reqId, OnRequestCallBack callBack, String user_id, int type, String money, String ids) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("user_id", user_id);
        params.put("money", money);
        params.put("ids", ids);
        params.put("type", String.valueOf(type));
        String url = "https://api.rental.example/api/useUserTicket";
        HttpManager httpManager = new HttpManager(callBack);
        httpManager.post(reqId, url, params);
    }

    /**
     * Sends user_id and member_id, both as given.
     */
    @Override
    public void requestJudgeMemberBailUsed(int reqId, OnRequestCallBack callBack, String user_id, String member_id) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("user_id", user_id);
        params.put("member_id", member_id);
        String url = "https://api.rental.example/api/judgeMemberBailUsed";
        HttpManager httpManager = new HttpManager(callBack);
        httpManager.post(reqId, url, params);
    }
}
