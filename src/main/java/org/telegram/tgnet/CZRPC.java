package org.telegram.tgnet;

import java.util.ArrayList;

/**
 * The app's own requests and answers: the business profile and the wallet.
 */
public class CZRPC {
    public static class CZ_Category extends TLObject {
        public int categoryId;
        public String title = "";
    }

    /**
     * Text fields are never null, so the form can compare them with its inputs.
     */
    public static class CZ_BusinessProfile extends TLObject {
        /**
         * Indexed by genderType; 0 means not set.
         */
        public static String[] genderItems = {"Not set", "Male", "Female"};

        public String title = "";
        public String firstName = "";
        public String lastName = "";
        public int birthYear;
        public String referralCode = "";
        public String nationalCode = "";
        public String email = "";
        /**
         * Every category the server offers.
         */
        public ArrayList<CZ_Category> categories = new ArrayList<>();
        /**
         * categoryIds of the categories chosen.
         */
        public ArrayList<Integer> selectedCategories = new ArrayList<>();
        public int genderType;
        public int videoCallPrice;
        public int voiceCallPrice;
        public int chatPrice;
        public String cardNumber = "";
        public String website = "";
        public String linkedin = "";
        public String instagram = "";
        public String channelUsername = "";
    }

    /**
     * Answered with CZ_BusinessProfile; peerId 0 asks for the signed-in account's own.
     */
    public static class CZ_Req_GetBusinessProfile extends TLObject {
        public long peerId;
    }

    /**
     * Answered with TLRPC.TL_boolTrue when saved.
     */
    public static class CZ_Req_UpdateBusinessProfile extends TLObject {
        public CZ_BusinessProfile profile;
    }

    public static class CZ_Resp_IAB_Product extends TLObject {
        public int id;
        public String sku_key;
        public String name;
        /**
         * Where it is sold: "bzr" or "myket" for a store product, anything else for the web
         * checkout.
         */
        public String desc;
    }

    /**
     * Answered with CZ_Resp_IAB_Products.
     */
    public static class CZ_Req_IAB_GetProducts extends TLObject {
    }

    public static class CZ_Resp_IAB_Products extends TLObject {
        public ArrayList<CZ_Resp_IAB_Product> products = new ArrayList<>();
    }

    /**
     * Answered with CZ_Resp_IAB_BalanceAmount, or CZ_Resp_IAB_BalanceEmpty when the balance is 0.
     */
    public static class CZ_Req_IAB_ChargeBalance extends TLObject {
        public int productId;
        public int date;
        public String payload;
        public String purchaseToken;
    }

    public static class CZ_Resp_IAB_BalanceAmount extends TLObject {
        public int amount;
        public int premiumExpireDate;
    }

    public static class CZ_Resp_IAB_BalanceEmpty extends TLObject {
    }
}
