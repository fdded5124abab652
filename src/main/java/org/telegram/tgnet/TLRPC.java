/*
 * Shared answer types: a true boolean, an error with code and text, and a user given by id and
 * access hash.
 */
package org.telegram.tgnet;

public class TLRPC {
    public static abstract class Bool extends TLObject {
    }

    public static class TL_boolTrue extends Bool {
    }

    public static class TL_error extends TLObject {
        public int code;
        public String text;
    }

    public static class User extends TLObject {
        public long id;
        public long access_hash;
    }
}
