/*
 * Classifies phone numbers, email addresses and passwords into integer codes, where 0 means
 * acceptable in each group and any other code names the first check that failed. Each check tests
 * null, then empty, then format. The password check runs length, Chinese-character,
 * same-character, sequence and common-list tests in that order and stops at the first hit. Phone
 * and email input is trimmed before testing, but a password is tested exactly as given.
 */
package com.qihoo360.accounts.codec;

import android.text.TextUtils;

/**
 * Validator utility
 */
public class Validator {

    /**
     * Code groups share numbers, so a returned value only has meaning together with the method
     * that produced it.
     */
    public static final int PHONE_VALID = 0;
    public static final int PHONE_NULL = 1;
    public static final int PHONE_EMPTY = 2;
    public static final int PHONE_INVALID = 3;

    public static final int EMAIL_VALID = 0;
    public static final int EMAIL_NULL = 1;
    public static final int EMAIL_EMPTY = 2;
    public static final int EMAIL_INVALID = 3;

    public static final int PASSWORD_OK = 0;
    public static final int PASSWORD_NULL = 1;
    public static final int PASSWORD_EMPTY = 2;
    public static final int PASSWORD_TOO_SHORT = 3;
    public static final int PASSWORD_TOO_LONG = 4;
    public static final int PASSWORD_HAS_CHINESE = 5;
    public static final int PASSWORD_ALL_SAME = 6;
    public static final int PASSWORD_SEQUENTIAL = 7;
    public static final int PASSWORD_COMMON = 8;
    /**
     * Matched exactly and case-sensitively, so "Password" and "password" each need an entry, and
     * "PASSWORD" passes.
     */
    private static final String[] COMMON_PASSWORDS = new String[] {
            "asdasd",
            "asdfgh",
            "asdfghjkl",
            "Iloveyou",
            "qwerty",
            "Password",
            "Passwd",
            "Woaini",
            "Wodemima",
            "Woaiwojia",
            "zxcvbn",
            "tamade",
            "nimade",
            "123abc",
            "0123456",
            "0123456789",
            "100200",
            "102030",
            "121212",
            "111222",
            "115415",
            "123000",
            "123123",
            "123789",
            "12301230",
            "123321",
            "123456",
            "1234560",
            "123465",
            "1234567",
            "12345678",
            "123456789",
            "1234567890",
            "123123123",
            "1314520",
            "1314521",
            "147258369",
            "147852369",
            "159357",
            "168168",
            "201314",
            "211314",
            "321321",
            "456456",
            "4655321",
            "521521",
            "5201314",
            "520520",
            "741852",
            "741852963",
            "7758258",
            "7758521",
            "654321",
            "852963",
            "987654",
            "963852741",
            "000000",
            "111111",
            "11111111",
            "112233",
            "666666",
            "888888",
            "abcdef",
            "abcabc",
            "abc123",
            "a1b2c3",
            "aaa111",
            "123qwe",
            "qweasd",
            "admin",
            "password",
            "p@ssword",
            "passwd",
            "iloveyou",
            "1qaz2wsx",
            "qwertyuiop",
            "qq123456",
            "1q2w3e4r",
            "123456abc",
            "abc123456",
            "qazwsxedc",
            "1q2w3e4r5t"
    };

    public static final int checkPhone(String phone) {
        int valid = PHONE_VALID;

        if (phone == null) {
            valid = PHONE_NULL;
        } else {
            phone = phone.trim();
            if (TextUtils.isEmpty(phone)) {
                valid = PHONE_EMPTY;
            } else {
                // After trim the leading \s* can never match anything, so exactly 11 ASCII digits
                // are valid; 12 digits or a leading + are invalid.
                if (phone.matches("\\s*[0-9]{11}")) {
                    valid = PHONE_VALID;
                } else {
                    valid = PHONE_INVALID;
                }
            }
        }

        return valid;
    }

    public static final int checkEmail(String email) {
        int valid = EMAIL_VALID;

        if (email == null) {
            valid = EMAIL_NULL;
        } else {
            email = email.trim();
            if (TextUtils.isEmpty(email)) {
                valid = EMAIL_EMPTY;
            } else {
                // matches needs the whole string to fit: a local part of letters, digits, _, . or
                // -, then @, then labels that end in a dotted final label of at least two
                // characters. A final label of one character, or no dot after @, fails.
                if (email.matches("[a-zA-Z0-9_\\.-]+@([a-zA-Z0-9]+.)*([a-zA-Z0-9]+\\.)([a-zA-Z0-9]+){2,6}")) {
                    valid = EMAIL_VALID;
                } else {
                    valid = EMAIL_INVALID;
                }
            }
        }

        return valid;
    }

    public static final int checkPasswordStrength(String password) {
        int valid = PASSWORD_OK;

        if (null == password) {
            valid = PASSWORD_NULL;
        } else {
            // A password is not trimmed, so six spaces pass the empty and length tests and reach
            // isAllSameChar, giving PASSWORD_ALL_SAME.
            if (TextUtils.isEmpty(password)) {
                valid = PASSWORD_EMPTY;
            } else {
                // Length counts UTF-16 chars; 6 to 20 inclusive passes.
                if (password.length() < 6) {
                    valid = PASSWORD_TOO_SHORT;
                } else if (password.length() > 20) {
                    valid = PASSWORD_TOO_LONG;
                } else if (containsChinese(password)) {
                    valid = PASSWORD_HAS_CHINESE;
                } else {
                    if (isAllSameChar(password)) {
                        valid = PASSWORD_ALL_SAME;
                    } else {
                        // Sequence tests apply only to letters and digits: "abcdef" and "987654"
                        // report SEQUENTIAL, while "#$%&'(" has consecutive codes but skips
                        // straight to the common list.
                        if (isLetterOrDigitOnly(password)) {
                            if (isSequential(password, true)) {
                                valid = PASSWORD_SEQUENTIAL;
                                return valid; // 注意此处直接返回
                            }

                            // Mixed runs such as "123321" fail both directions and fall through,
                            // to be caught by the common list as PASSWORD_COMMON.
                            if (isSequential(password, false)) {
                                valid = PASSWORD_SEQUENTIAL;
                                return valid; // 注意此处直接返回
                            }
                        }

                        for (int i = 0; i < COMMON_PASSWORDS.length; i++) {
                            if (COMMON_PASSWORDS[i].equals(password)) {
                                valid = PASSWORD_COMMON;
                                return valid; // 注意此处直接返回
                            }
                        }
                    }
                }
            }
        }

        return valid;
    }

    private static final boolean isAscii(String s) {
        boolean ret = false;

        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (c < 0 || c > 127) {
                return ret;
            }
        }

        return true;
    }

    private static boolean containsChinese(String str) {
        boolean containsChinese = false;
        for (int i = 0; i < str.length(); i++) {
            if (isChineseChar(str.charAt(i))) {
                containsChinese = true;
                break;
            }
        }
        return containsChinese;
    }

    private static boolean isChineseChar(char c) {
        // Covers only the CJK Unified Ideographs range U+4E00 to U+9FA5; characters outside it,
        // such as full-width punctuation, do not count.
        return String.valueOf(c).matches("[\u4E00-\u9FA5]");
    }

    private static final boolean isAllSameChar(String s) {
        // Needs a non-empty string, since charAt(0) throws otherwise; checkPasswordStrength rules
        // this out with its empty check before calling here or isSequential.
        char first = s.charAt(0);

        for (int i = 1; i < s.length(); i++) {
            if (s.charAt(i) != first) {
                return false;
            }
        }

        return true;
    }

    private static final boolean isLetterOrDigitOnly(String s) {
        boolean ret = false;

        for (int i = 0; i < s.length(); i++) {
            if (!Character.isLetterOrDigit(s.charAt(i))) {
                return ret;
            }
        }

        return true;
    }

    private static final boolean isSequential(String s, boolean asc) {
        char prev = s.charAt(0);

        // Compares char codes, so "xyz" and "789" are ascending, but "89a" is not, because 'a'
        // does not follow '9'.
        for (int i = 1; i < s.length(); i++) {
            char cur = s.charAt(i);
            if (asc) {
                if (cur - prev != 1) {
                    return false;
                }
            } else {
                if (prev - cur != 1) {
                    return false;
                }
            }
            prev = cur;
        }

        return true;
    }
}
