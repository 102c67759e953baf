/*
 * Keeps app settings and the signed-in user's profile in two private SharedPreferences files, and
 * caches every value in a field so that reads never touch storage. SPEngine is a single instance,
 * built eagerly and reached through getSPEngine. Its constructor opens the settings file, and
 * loadInfo copies each key into a field. Each SPEngine setter updates the field first and then
 * writes the key with apply(), which returns before the disk write finishes. UserInfo is created
 * lazily by getUserInfo and reads its own file in load. It reuses the context stored in sContext
 * by the SPEngine constructor, so SPEngine must exist before any UserInfo is built.
 */
package com.Qualatix.weartogether.utils;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.SharedPreferences;
import android.provider.ContactsContract;

import com.Qualatix.weartogether.MyApplication;

import java.util.Set;

/**
 * Holds one cached field per settings key. A field and its stored key differ only between a
 * setter's assignment and the completion of its apply() write.
 */
@TargetApi(9)
public class SPEngine {
    /**
     * The application context taken in the constructor. It is static so that the nested UserInfo
     * can open its own preferences file without holding a reference to the SPEngine instance.
     */
    private static Context sContext;
    /**
     * Built during class initialization, so the first use of SPEngine runs the constructor. That
     * constructor needs MyApplication.getInstance() to return a usable context at that moment.
     */
    private static SPEngine spEngine = new SPEngine();
    private long interval;
    /**
     * Null when no token is stored, and again after UserInfo.clear() passes null to setToken.
     */
    private String token;
    private boolean isSplash;
    private boolean isLogin;
    private boolean device_add;
    private boolean is_notification;
    private boolean is_sound;
    private boolean is_shake;
    private ContactsContract.Contacts.Data hxData;

    /**
     * Returns the same instance on every call. No lock is needed because the static initializer
     * runs only once.
     */
    public static SPEngine getSPEngine() {
        return spEngine;
    }

    private SharedPreferences sharedPreferences;
    /**
     * One editor shared by every SPEngine setter. Each put is followed by its own apply(), so
     * writes from different setters are not batched together.
     */
    private SharedPreferences.Editor editor;

    /**
     * Order matters here: sContext must be set before getSharedPreferences runs, and the editor
     * must exist before any setter runs. loadInfo comes last and fills the fields from the file.
     */
    private SPEngine() {
        sContext = MyApplication.getInstance();
        sharedPreferences = sContext.getSharedPreferences("metal360", Context.MODE_PRIVATE);
        editor = sharedPreferences.edit();
        loadInfo();
    }

    /**
     * Created at most once by getUserInfo and then reused for the rest of the process.
     */
    private UserInfo userInfo;
    /**
     * The defaults decide first-run state. interval starts at 0 and token at null, and the splash,
     * login and device flags start false. The notification, sound and shake switches default to
     * true, so those start on.
     */
    private void loadInfo() {
        interval = sharedPreferences.getLong("interval",0);
        token = sharedPreferences.getString("token",null);
        isSplash = sharedPreferences.getBoolean("isSplash",false);
        isLogin = sharedPreferences.getBoolean("isLogin",false);
        device_add = sharedPreferences.getBoolean("device_add",false);
        is_notification = sharedPreferences.getBoolean("is_notification",true);
        is_sound = sharedPreferences.getBoolean("is_sound",true);
        is_shake = sharedPreferences.getBoolean("is_shake",true);
    }

    public ContactsContract.Contacts.Data getHxData() {
        return hxData;
    }

    public boolean getIsNotification() {
        return is_notification;
    }
    /**
     * This is the pattern of every persisting setter in the class: the field changes at once, so
     * getIsNotification sees the new value immediately, while the apply() write reaches the file
     * asynchronously.
     */
    public void setIs_notification(boolean is_notification) {
        this.is_notification = is_notification;
        editor.putBoolean("is_notification",is_notification).apply();
    }
    public boolean getIsSound() {
        return is_sound;
    }
    public void setIs_sound(boolean is_sound) {
        this.is_sound = is_sound;
        editor.putBoolean("is_sound",is_sound).apply();
    }
    public boolean getIsShake() {
        return is_shake;
    }
    public void setIs_shake(boolean is_shake) {
        this.is_shake = is_shake;
        editor.putBoolean("is_shake",is_shake).apply();
    }



    public boolean isDevice_add() {
        return device_add;
    }

    public void setDevice_add(boolean device_add) {
        this.device_add = device_add;
        editor.putBoolean("device_add",device_add).apply();
    }

    public boolean getIsLogin() {
        return isLogin;
    }

    public void setIsLogin(boolean isLogin) {
        this.isLogin = isLogin;
        editor.putBoolean("isLogin",isLogin).apply();
    }

    public boolean getIsSplash() {
        return isSplash;
    }
    public void setIsSplash(boolean isSplash) {
        this.isSplash = isSplash;
        editor.putBoolean("isSplash",isSplash).apply();
    }
    public String getToken() {
        return token;
    }
    /**
     * A null token, as UserInfo.clear passes, is read back by loadInfo as null on the next start,
     * because null is also the default there.
     */
    public void setToken(String token) {
        this.token = token;
        editor.putString("token",token).apply();
    }
    public long getInterval() {
        return interval;
    }
    public void setInterval(long interval) {
        this.interval = interval;
        editor.putLong("interval",interval).apply();
    }

    /**
     * Double-checked creation. The outer null test skips the lock once userInfo exists. The inner
     * test runs while holding the spEngine monitor, so two threads that both saw null cannot each
     * build a UserInfo and each run load.
     */
    public UserInfo getUserInfo() {
        if (userInfo == null) {
            synchronized (spEngine) {
                if (userInfo == null) {
                    userInfo = new UserInfo();
                }
            }
        }
        return userInfo;
    }


    /**
     * Mirrors the UserInfo preferences file in fields. Only some setters write through to the
     * file, for example setNickName, setMemberLimit and setPrompt. Others, such as setIdSort,
     * setType and setAddress, change only the field, so in a new process load brings back the
     * value stored in the file, or the default if there is none.
     */
    public static class UserInfo {
        private String uid;
        private String nickName;
        private String phone;
        private String pic;
        private int userType;
        private String user_id;
        private int idClassification;
        private int idSort;
        private int idOccasion;
        private int idRental;
        private int idComprehensive;
        private int idMember;
        private int type;
        private int category_id;
        /**
         * load does not read this field, so it starts at 0 in every process and holds only what
         * setCategory_idTransaction assigns.
         */
        private int category_idTransaction;
        /**
         * This flag is boxed, unlike the others. load sets it from getBoolean and clear sets it to
         * false, so it is null only if setIsPersonalCenter receives null.
         */
        private Boolean isPersonalCenter;
        private String address;
        private String invite_code;
        private int idBrand;
        /**
         * Like category_idTransaction, this field is never read by load, so it starts at 0 in
         * every process.
         */
        private int idPriceTransaction;
        private int typeTransaction;
        private int topicOrCollocation;
        private String productDisplayId1;
        private String productDisplayId2;
        private String productDisplayId3;
        private String productDisplayId4;
        private String productDisplayId5;
        private String productDisplayId6;
        private String productDisplayId7;
        private String productDisplayId8;
        private String productDisplayId9;
        private String productDisplayId10;
        private String productDisplayId11;
        private String productDisplayId12;
        private int memberLimit;
        private boolean isPrompt;
        private boolean isPromptMove;
        private boolean isMemberActivity;
        private boolean isOrderPrompt;
        private boolean isSetDefaultAddress;
        private boolean isVerifyPsw;
        private String couponAmount;
        private String ids;
        /**
         * Filled from getStringSet in load. setStrIds only replaces the reference and writes
         * nothing back to the file.
         */
        private Set<String> strIds;

        public Set<String> getStrIds() {
            return strIds;
        }

        public void setStrIds(Set<String> strIds) {
            this.strIds = strIds;
        }

        /**
         * A preferences file separate from the SPEngine one, so clear can wipe profile data
         * without touching the app settings.
         */
        private SharedPreferences userInfoSP;
        private SharedPreferences.Editor userInfoEditor;
        /**
         * Private, so getUserInfo is the only way to get an instance. The constructor relies on
         * sContext, which the SPEngine constructor has already set, since getUserInfo is an
         * instance method of that singleton.
         */
        private UserInfo() {
            userInfoSP = sContext.getSharedPreferences("UserInfo",Context.MODE_PRIVATE);
            userInfoEditor = userInfoSP.edit();
            load();
        }
        @SuppressLint("NewApi")
        private void load() {
            this.uid = userInfoSP.getString("uid", null);
            this.nickName = userInfoSP.getString("nickName", null);
            this.phone = userInfoSP.getString("phone", null);
            this.pic = userInfoSP.getString("pic",null);
            this.userType=userInfoSP.getInt("userType",0);
            this.user_id = userInfoSP.getString("user_id",null);
            this.idClassification = userInfoSP.getInt("idClassification",0);
            this.idSort = userInfoSP.getInt("idSort",0);
            this.idOccasion = userInfoSP.getInt("idOccasion",0);
            this.idRental = userInfoSP.getInt("idRental",0);
            this.idComprehensive = userInfoSP.getInt("idComprehensive",0);
            this.idMember = userInfoSP.getInt("idMember", 0);

            this.type = userInfoSP.getInt("type", 0);
            this.category_id =userInfoSP.getInt("category_id",0);
            this.isPersonalCenter = userInfoSP.getBoolean("isPersonalCenter",false);
            this.address = userInfoSP.getString("address", null);
            this.invite_code = userInfoSP.getString("invite_code",null);
            this.idBrand = userInfoSP.getInt("idBrand", 0);

            this.typeTransaction = userInfoSP.getInt("typeTransaction", 0);

            this.typeTransaction = userInfoSP.getInt("typeTransaction", 0);
            this.topicOrCollocation = userInfoSP.getInt("topicOrCollocation", 0);
            this.productDisplayId1 = userInfoSP.getString("productDisplayId1", null);
            this.productDisplayId2 = userInfoSP.getString("productDisplayId2", null);
            this.productDisplayId3 = userInfoSP.getString("productDisplayId3", null);
            this.productDisplayId4 = userInfoSP.getString("productDisplayId4", null);
            this.productDisplayId5 = userInfoSP.getString("productDisplayId5", null);
            this.productDisplayId6 = userInfoSP.getString("productDisplayId6", null);
            this.productDisplayId7 = userInfoSP.getString("productDisplayId7", null);
            this.productDisplayId8 = userInfoSP.getString("productDisplayId8", null);
            this.productDisplayId9 = userInfoSP.getString("productDisplayId9", null);
            this.productDisplayId10 = userInfoSP.getString("productDisplayId10", null);
            this.productDisplayId11 = userInfoSP.getString("productDisplayId11", null);
            this.productDisplayId12 = userInfoSP.getString("productDisplayId12", null);
            this.memberLimit = userInfoSP.getInt("memberLimit", 0);
            this.isPrompt = userInfoSP.getBoolean("isPrompt", false);
            this.isPromptMove = userInfoSP.getBoolean("isPromptMove", false);
            this.isMemberActivity = userInfoSP.getBoolean("isMemberActivity", false);
            this.isOrderPrompt = userInfoSP.getBoolean("isOrderPrompt", false);
            this.isSetDefaultAddress = userInfoSP.getBoolean("isSetDefaultAddress",false);
            this.isVerifyPsw = userInfoSP.getBoolean("isVerifyPsw",false);
            this.couponAmount = userInfoSP.getString("couponAmount", null);
            this.ids = userInfoSP.getString("ids", null);
            // Yields null when the key was never written, so callers of getStrIds must handle
            // null.
            this.strIds = userInfoSP.getStringSet("strIds", null);

        }
        public String getIds() {
            return ids;
        }

        /**
         * Field only; the stored ids value is not changed.
         */
        public void setIds(String ids) {
            this.ids = ids;
        }

        public String getCouponAmount() {
            return couponAmount;
        }

        public void setCouponAmount(String couponAmount) {
            this.couponAmount = couponAmount;
        }

        public boolean isVerifyPsw() {
            return isVerifyPsw;
        }

        /**
         * Field only. The next load in a new process restores the stored isVerifyPsw, or false if
         * none is stored.
         */
        public void setVerifyPsw(boolean verifyPsw) {
            isVerifyPsw = verifyPsw;
        }

        public boolean isSetDefaultAddress() {
            return isSetDefaultAddress;
        }

        public void setSetDefaultAddress(boolean setDefaultAddress) {
            isSetDefaultAddress = setDefaultAddress;
            userInfoEditor.putBoolean("isSetDefaultAddress",setDefaultAddress).apply();
        }

        public int getIdMember() {
            return idMember;
        }

        public void setIdMember(int idMember) {
            this.idMember = idMember;
        }

        public int getIdComprehensive() {
            return idComprehensive;
        }

        public void setIdComprehensive(int idComprehensive) {
            this.idComprehensive = idComprehensive;
        }

        public boolean isOrderPrompt() {
            return isOrderPrompt;
        }

        public void setOrderPrompt(boolean orderPrompt) {
            isOrderPrompt = orderPrompt;
            userInfoEditor.putBoolean("isOrderPrompt",orderPrompt).apply();
        }

        public Boolean getIsMemberActivity() {
            return isMemberActivity;
        }

        /**
         * The Boolean argument is unboxed when it is assigned to the boolean field, so a null
         * argument throws NullPointerException before anything is written.
         */
        public void setIsMemberActivity(Boolean memberActivity) {
            isMemberActivity = memberActivity;
            userInfoEditor.putBoolean("isMemberActivity",memberActivity).apply();
        }



        public boolean isPromptMove() {
            return isPromptMove;
        }

        public void setPromptMove(boolean promptMove) {
            isPromptMove = promptMove;
            userInfoEditor.putBoolean("isPromptMove",promptMove).apply();
        }

        public boolean isPrompt() {
            return isPrompt;
        }

        public void setPrompt(boolean prompt) {
            isPrompt = prompt;
            userInfoEditor.putBoolean("isPrompt",prompt).apply();
        }

        public int getMemberLimit() {
            return memberLimit;
        }

        public void setMemberLimit(int memberLimit) {
            this.memberLimit = memberLimit;
            userInfoEditor.putInt("memberLimit",memberLimit).apply();
        }

        public String getProductDisplayId10() {
            return productDisplayId10;
        }

        /**
         * The twelve productDisplayId slots are loaded from the file, but each of their setters
         * only assigns the field.
         */
        public void setProductDisplayId10(String productDisplayId10) {
            this.productDisplayId10 = productDisplayId10;
        }

        public String getProductDisplayId11() {
            return productDisplayId11;
        }

        public void setProductDisplayId11(String productDisplayId11) {
            this.productDisplayId11 = productDisplayId11;
        }

        public String getProductDisplayId12() {
            return productDisplayId12;
        }

        public void setProductDisplayId12(String productDisplayId12) {
            this.productDisplayId12 = productDisplayId12;
        }

        public String getProductDisplayId1() {
            return productDisplayId1;
        }

        public void setProductDisplayId1(String productDisplayId1) {
            this.productDisplayId1 = productDisplayId1;
        }

        public String getProductDisplayId2() {
            return productDisplayId2;
        }

        public void setProductDisplayId2(String productDisplayId2) {
            this.productDisplayId2 = productDisplayId2;
        }

        public String getProductDisplayId3() {
            return productDisplayId3;
        }

        public void setProductDisplayId3(String productDisplayId3) {
            this.productDisplayId3 = productDisplayId3;
        }

        public String getProductDisplayId4() {
            return productDisplayId4;
        }

        public void setProductDisplayId4(String productDisplayId4) {
            this.productDisplayId4 = productDisplayId4;
        }

        public String getProductDisplayId5() {
            return productDisplayId5;
        }

        public void setProductDisplayId5(String productDisplayId5) {
            this.productDisplayId5 = productDisplayId5;
        }

        public String getProductDisplayId6() {
            return productDisplayId6;
        }

        public void setProductDisplayId6(String productDisplayId6) {
            this.productDisplayId6 = productDisplayId6;
        }

        public String getProductDisplayId7() {
            return productDisplayId7;
        }

        public void setProductDisplayId7(String productDisplayId7) {
            this.productDisplayId7 = productDisplayId7;
        }

        public String getProductDisplayId8() {
            return productDisplayId8;
        }

        public void setProductDisplayId8(String productDisplayId8) {
            this.productDisplayId8 = productDisplayId8;
        }

        public String getProductDisplayId9() {
            return productDisplayId9;
        }

        public void setProductDisplayId9(String productDisplayId9) {
            this.productDisplayId9 = productDisplayId9;
        }

        public int getTopicOrCollocation() {
            return topicOrCollocation;
        }

        /**
         * Persisted, unlike the neighbouring transaction and filter ids, so this value survives a
         * restart.
         */
        public void setTopicOrCollocation(int topicOrCollocation) {
            this.topicOrCollocation = topicOrCollocation;
            userInfoEditor.putInt("topicOrCollocation",topicOrCollocation).apply();
        }


        public int getIdPriceTransaction() {
            return idPriceTransaction;
        }

        public void setIdPriceTransaction(int idPriceTransaction) {
            this.idPriceTransaction = idPriceTransaction;
        }



        public int getIdBrand() {
            return idBrand;
        }

        public void setIdBrand(int idBrand) {
            this.idBrand = idBrand;
        }

        public int getTypeTransaction() {
            return typeTransaction;
        }

        /**
         * Field only. load reads typeTransaction back from the file, or 0 if it is absent.
         */
        public void setTypeTransaction(int typeTransaction) {
            this.typeTransaction = typeTransaction;
        }

        public int getCategory_idTransaction() {
            return category_idTransaction;
        }

        public void setCategory_idTransaction(int category_idTransaction) {
            this.category_idTransaction = category_idTransaction;
        }

        public String getInvite_code() {
            return invite_code;
        }

        public void setInvite_code(String invite_code) {
            this.invite_code = invite_code;
            userInfoEditor.putString("invite_code",invite_code).apply();
        }

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public Boolean getIsPersonalCenter() {
            return isPersonalCenter;
        }

        /**
         * The field takes the argument first. A null therefore leaves isPersonalCenter null, and
         * putBoolean then unboxes it, throws NullPointerException, and writes nothing.
         */
        public void setIsPersonalCenter(Boolean isPersonalCenter) {
            this.isPersonalCenter = isPersonalCenter;
            userInfoEditor.putBoolean("isPersonalCenter",isPersonalCenter).apply();
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public int getCategory_id() {
            return category_id;
        }

        public void setCategory_id(int category_id) {
            this.category_id = category_id;
        }

        public int getIdClassification() {
            return idClassification;
        }

        public void setIdClassification(int idClassification) {
            this.idClassification = idClassification;
        }

        public int getIdSort() {
            return idSort;
        }

        public void setIdSort(int idSort) {
            this.idSort = idSort;
        }

        public int getIdOccasion() {
            return idOccasion;
        }

        public void setIdOccasion(int idOccasion) {
            this.idOccasion = idOccasion;
        }

        public int getIdRental() {
            return idRental;
        }

        public void setIdRental(int idRental) {
            this.idRental = idRental;
        }

        public int getUserType() {
            return userType;
        }

        public void setUserType(int userType) {
            this.userType = userType;
            userInfoEditor.putInt("userType",userType).apply();
        }

        public String getUser_id() {
            return user_id;
        }

        /**
         * Writes the same value under both user_id and uid by calling setUid. For a user_id of
         * "42", both keys and both fields end up holding "42".
         */
        public void setUser_id(String user_id) {
            this.user_id = user_id;
            userInfoEditor.putString("user_id",user_id).apply();
            setUid(user_id);
        }

        public String getUid() {
            return uid;
        }
        public void setUid(String uid) {
            this.uid = uid;
            userInfoEditor.putString("uid",uid).apply();
        }
        public String getNickName() {
            return nickName;
        }
        public void setNickName(String nickName) {
            this.nickName = nickName;
            userInfoEditor.putString("nickName",nickName).apply();
        }
        public String getPhone() {
            return phone;
        }
        public void setPhone(String phone) {
            this.phone = phone;
            userInfoEditor.putString("phone",phone).apply();
        }
        public String getPic() {
            return pic;
        }
        public void setPic(String pic) {
            this.pic = pic;
            userInfoEditor.putString("pic",pic).apply();
        }

        /**
         * Logs the user out. It resets and writes the SPEngine token, login and splash values,
         * empties the whole UserInfo file, and returns every field to its default. interval,
         * device_add and the notification, sound and shake switches are left as they are.
         */
        public void clear() {
            SPEngine.getSPEngine().setToken(null);
            SPEngine.getSPEngine().setIsLogin(false);
            SPEngine.getSPEngine().setIsSplash(false);
            // clear() and the phone write that follows are two separate apply() calls, made in
            // that order, so the clear cannot remove the phone written after it.
            userInfoEditor.clear().apply();
            // keep the stored phone number after the preferences are wiped
            setPhone(phone);
            uid = null;
            user_id = null;
            nickName = null;
            // Only the field is nulled here. The file keeps the number written above, so getPhone
            // returns null now, and the number comes back when load runs in a later process.
            phone = null;
            pic=null;
            userType=0;
            idClassification = 0;
            idOccasion = 0;
            idRental = 0;
            idSort = 0;
            idComprehensive = 0;
            idMember = 0;
            category_id =0;
            type = 0;
            address = null;
            invite_code = null;
            idBrand = 0;
            idPriceTransaction = 0;
            category_idTransaction = 0;
            typeTransaction = 0;
            topicOrCollocation = 0;
            productDisplayId1 = null;
            productDisplayId2 = null;
            productDisplayId3 = null;
            productDisplayId4 = null;
            productDisplayId5 = null;
            productDisplayId6 = null;
            productDisplayId7 = null;
            productDisplayId8 = null;
            productDisplayId9 = null;
            productDisplayId10 = null;
            productDisplayId11 = null;
            productDisplayId12 = null;
            memberLimit = 0;
            isPrompt = false;
            isPromptMove = false;
            isMemberActivity = false;
            isOrderPrompt = false;
            isSetDefaultAddress = false;
            // Autoboxed into the Boolean field, so it becomes false rather than null.
            isPersonalCenter = false;
            isVerifyPsw = false;
            couponAmount = null;
            ids = null;
            // Dropping the reference leaves getStrIds returning null, which matches a freshly
            // wiped file.
            strIds = null;
        }
    }
}
