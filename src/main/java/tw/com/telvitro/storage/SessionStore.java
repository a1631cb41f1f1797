/*
 * Persists login and profile state in Android SharedPreferences, encrypting most values with
 * CryptoUtils under the key that deriveKey builds. Four preference files are used: the session
 * file (access token, account type and data, data source, fbuser-info, profile data), the
 * user-properties file holding a whole map as one encrypted string, and separate files for points
 * data and points detail. Save methods stage values on an editor and commit synchronously,
 * returning false if encryption throws or the commit fails. Load methods return an empty string or
 * empty map when nothing is stored or decryption throws. verifyAccount reads back the entries that
 * saveAccount writes.
 */
package tw.com.telvitro.storage;

import android.content.Context;
import android.content.SharedPreferences;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Pattern;

import tw.com.telvitro.billing.Purchase;
import tw.com.telvitro.model.LoginResult;
import tw.com.telvitro.security.SignatureCodec;
import tw.com.telvitro.ui.CryptoUtils;

public final class SessionStore {
  public static final String USER_PROPERTIES_FILE = "telvitro-properity-v3";
  private static final String SESSION_FILE = "telvitro-session";
  private static final String KEY_ACCESS_TOKEN = "access-token";
  private static final String KEY_ACCOUNT_TYPE = "account-type";
  private static final String KEY_ACCOUNT_DATA = "account-data";
  private static final String KEY_DATA_SOURCE = "data-source";
  private static final String KEY_FB_USER_INFO = "fbuser-info";
  private static final String KEY_USER_PROPERTIES = "user-properity=v3";
  private static final String KEY_PROFILE_DATA = "profile-data";
  private static final String POINTS_FILE = "points-key";
  private static final String KEY_POINTS_DATA = "points-data";
  private static final String DETAIL_FILE = "detail-key";
  private static final String KEY_POINTS_DETAIL = "points-detail";
  private static final String PLACEHOLDER_P = "";
  public static final String PLACEHOLDER_B = "";
  public static final String PLACEHOLDER_C = "";
  private static final String HASH_SEED = "TELVITRO";
  /**
   * Splits the "{key=value, key2=value2}" form that updateUserProperty writes (HashMap.toString),
   * leaving an empty part first and then key, value pairs.
   */
  private static final Pattern PROPERTY_SEPARATOR = Pattern.compile("[{}=, ]+");

  /**
   * Encryption happens before the commit, so an exception skips the write entirely and yields
   * false; commit itself returns false if the write to disk fails.
   */
  public static boolean saveFbUserInfo(String _fbUserInfo, Context _context) {
    boolean result = true;
    SharedPreferences sp = _context.getSharedPreferences(SESSION_FILE, Context.MODE_PRIVATE);
    SharedPreferences.Editor ed = sp.edit();
    try {
      ed.putString(KEY_FB_USER_INFO,
          CryptoUtils.encrypt(deriveKey(_context), _fbUserInfo));
      result = ed.commit();
    } catch (Exception e) {
      result = false;
    }
    return result;
  }

  public static boolean saveAccount(String _dataSource, String _accountType,
      String _accountData, Context _context) {
    boolean result = true;
    SharedPreferences sp = _context.getSharedPreferences(SESSION_FILE,
        Context.MODE_PRIVATE);
    SharedPreferences.Editor ed = sp.edit();
    // The stored access token is the hex digest of the fixed HASH_SEED rather than anything from
    // the caller, so the same value is stored on every save.
    String accessToken = hexDigest(HASH_SEED);
    String key = deriveKey(_context);
    try {
      ed.putString(KEY_ACCESS_TOKEN, CryptoUtils.encrypt(key, accessToken));
      ed.putString(KEY_ACCOUNT_TYPE, CryptoUtils.encrypt(key, _accountType));
      ed.putString(KEY_ACCOUNT_DATA, CryptoUtils.encrypt(key, _accountData));
      // The data source is the only entry stored unencrypted; verifyAccount compares it directly
      // against "l" and "s".
      ed.putString(KEY_DATA_SOURCE, _dataSource);
      // All four entries are committed together in a single write.
      result = ed.commit();
    } catch (Exception e) {
      result = false;
    }
    return result;
  }

  /**
   * Rebuilds the map from the decrypted HashMap.toString text. Splitting "{a=1, b=2}" gives ["",
   * "a", "1", "b", "2"], so pairs are read starting at index 1. Keys and values must not contain
   * braces, "=", commas or spaces, or the pairs will not line up. An odd number of parts makes
   * parts[i + 1] throw; the catch then keeps the pairs read so far.
   */
  public static Map loadUserProperties(Context _context) {
    SharedPreferences sp = _context.getSharedPreferences(
        USER_PROPERTIES_FILE, Context.MODE_PRIVATE);
    String key = deriveKey(_context);
    String raw = sp.getString(KEY_USER_PROPERTIES, "");
    HashMap result = new HashMap();
    if (raw.length() > 0) {
      try {
        raw = CryptoUtils.decrypt(key, raw);
        if (raw.length() > 0) {
          String[] parts = PROPERTY_SEPARATOR.split(raw);
          int i = 1;
          while (i < parts.length) {
            result.put(parts[i], parts[(i + 1)]);
            i += 2;
          }
        }
      } catch (Exception localException) {
      }
    }
    return result;
  }

  /**
   * Read-modify-write of the whole map: it parses the stored text exactly as loadUserProperties
   * does, applies one change, and writes the entire map back. A null purchase returns false
   * without reading or writing storage.
   */
  public static boolean updateUserProperty(Purchase _property, Context _context) {
    boolean result = false;
    if (_property != null) {
      SharedPreferences sp = _context.getSharedPreferences(
          USER_PROPERTIES_FILE, Context.MODE_PRIVATE);
      String key = deriveKey(_context);
      String raw = sp.getString(KEY_USER_PROPERTIES, "");
      Map props = new HashMap();
      if (raw.length() > 0) {
        try {
          raw = CryptoUtils.decrypt(key, raw);
          if (raw.length() > 0) {
            String[] parts = PROPERTY_SEPARATOR.split(raw);
            int i = 1;
            while (i < parts.length) {
              props.put(parts[i], parts[(i + 1)]);
              i += 2;
            }
          }
        } catch (Exception localException) {
        }
      }

      // MODE_NONE stores the purchase's key and value, replacing any earlier value for that key.
      // Any other mode removes the key, and removing a key that is absent leaves the map
      // unchanged.
      if (_property.getMode() == SignatureCodec.MODE_NONE) {
        props.put(_property.getKey(), _property.getValue());
      } else {
        props.remove(_property.getKey());
      }

      SharedPreferences.Editor ed = sp.edit();
      result = true;
      try {
        ed.putString(KEY_USER_PROPERTIES,
            CryptoUtils.encrypt(key, ((HashMap) props).toString()));
        result = ed.commit();
      } catch (Exception e) {
        result = false;
      }
    }
    return result;
  }

  /**
   * Returns "" both when nothing is stored and when decryption fails, so callers cannot tell the
   * two cases apart.
   */
  public static String loadFbUserInfo(Context _context) {
    SharedPreferences sp = _context.getSharedPreferences(SESSION_FILE,
        Context.MODE_PRIVATE);
    String encryptData = sp.getString(KEY_FB_USER_INFO, "");
    String decryptData = "";
    if (encryptData.equals("")) {
      decryptData = "";
    } else {
      try {
        String key = deriveKey(_context);
        decryptData = CryptoUtils.decrypt(key, encryptData);
      } catch (Exception e) {
        decryptData = "";
      }
    }
    return decryptData;
  }

  public static boolean saveProfileData(String _profile, Context _context) {
    boolean result = true;
    SharedPreferences sp = _context.getSharedPreferences(SESSION_FILE,
        Context.MODE_PRIVATE);
    SharedPreferences.Editor ed = sp.edit();
    try {
      ed.putString(KEY_PROFILE_DATA,
          CryptoUtils.encrypt(deriveKey(_context), _profile));
      result = ed.commit();
    } catch (Exception e) {
      result = false;
    }
    return result;
  }

  /**
   * Same read path as loadFbUserInfo, but for the profile-data entry in the session file.
   */
  public static String loadProfileData(Context _context) {
    SharedPreferences sp = _context.getSharedPreferences(SESSION_FILE,
        Context.MODE_PRIVATE);
    String encryptData = sp.getString(KEY_PROFILE_DATA, "");
    String decryptData = "";
    if (encryptData.equals("")) {
      decryptData = "";
    } else {
      try {
        String key = deriveKey(_context);
        decryptData = CryptoUtils.decrypt(key, encryptData);
      } catch (Exception e) {
        decryptData = "";
      }
    }
    return decryptData;
  }

  /**
   * Points data lives in its own preference file, so clearSession leaves it in place.
   */
  private static boolean savePointsData(String _points, Context _context) {
    boolean result = true;
    SharedPreferences sp = _context.getSharedPreferences(POINTS_FILE,
        Context.MODE_PRIVATE);
    SharedPreferences.Editor ed = sp.edit();
    try {
      ed.putString(KEY_POINTS_DATA,
          CryptoUtils.encrypt(deriveKey(_context), _points));
      result = ed.commit();
    } catch (Exception e) {
      result = false;
    }
    return result;
  }

  private static String loadPointsData(Context _context) {
    SharedPreferences sp = _context.getSharedPreferences(POINTS_FILE,
        Context.MODE_PRIVATE);
    String encryptData = sp.getString(KEY_POINTS_DATA, "");
    String decryptData = "";
    if (encryptData.equals("")) {
      decryptData = "";
    } else {
      try {
        String key = deriveKey(_context);
        decryptData = CryptoUtils.decrypt(key, encryptData);
      } catch (Exception e) {
        decryptData = "";
      }
    }
    return decryptData;
  }

  /**
   * Returns true only when account data, type and data source are all stored, both encrypted
   * values decrypt, the source is "l" or "s", and LoginResult.parseLogin (given the type, then the
   * data) returns a result whose code is "00". A missing entry, a decryption failure or any other
   * source returns false.
   */
  public static boolean verifyAccount(Context _context) {
    boolean result = false;
    SharedPreferences sp = _context.getSharedPreferences(SESSION_FILE,
        Context.MODE_PRIVATE);
    String encryptData = sp.getString(KEY_ACCOUNT_DATA, "");
    if (!encryptData.equals("")) {
      String encryptType = sp.getString(KEY_ACCOUNT_TYPE, "");
      if (!encryptType.equals("")) {
        String dataSource = sp.getString(KEY_DATA_SOURCE, "");
        if (!dataSource.equals("")) {
          String decryptData = "";
          String decryptType = "";
          String key = deriveKey(_context);
          try {
            decryptData = CryptoUtils.decrypt(key, encryptData);
            decryptType = CryptoUtils.decrypt(key, encryptType);
          } catch (Exception ex) {
            return result;
          }
          if (dataSource.equals("l")) {
            LoginResult loginResult = LoginResult.parseLogin(decryptType,
                decryptData);
            if ((loginResult != null)
                && (loginResult.getCode().equals("00")))
              result = true;
          } else if (dataSource.equals("s")) {
            LoginResult loginResult = LoginResult.parseLogin(decryptType,
                decryptData);
            if ((loginResult != null)
                && (loginResult.getCode().equals("00")))
              result = true;
          }
        }
      }
    }
    return result;
  }

  /**
   * Points detail is stored in its own file, in the same way as savePointsData.
   */
  private static boolean savePointsDetail(String _detailPoints,
      Context _context) {
    boolean result = true;
    SharedPreferences sp = _context.getSharedPreferences(DETAIL_FILE,
        Context.MODE_PRIVATE);
    SharedPreferences.Editor ed = sp.edit();
    try {
      ed.putString(KEY_POINTS_DETAIL,
          CryptoUtils.encrypt(deriveKey(_context), _detailPoints));
      result = ed.commit();
    } catch (Exception e) {
      result = false;
    }
    return result;
  }

  private static String loadPointsDetail(Context _context) {
    SharedPreferences sp = _context.getSharedPreferences(DETAIL_FILE,
        Context.MODE_PRIVATE);
    String encryptData = sp.getString(KEY_POINTS_DETAIL, "");
    String decryptData = "";
    if (encryptData.equals("")) {
      decryptData = "";
    } else {
      try {
        String key = deriveKey(_context);
        decryptData = CryptoUtils.decrypt(key, encryptData);
      } catch (Exception e) {
        decryptData = "";
      }
    }
    return decryptData;
  }

  /**
   * Removes every entry in the session file, including account, profile and fbuser-info data; the
   * user-properties, points and detail files are left untouched.
   */
  private static void clearSession(Context _context) {
    SharedPreferences sp = _context.getSharedPreferences(SESSION_FILE,
        Context.MODE_PRIVATE);
    SharedPreferences.Editor ed = sp.edit();
    ed.clear();
    ed.commit();
  }

  /**
   * The whole properties map is stored as a single entry, so clearing this file drops every
   * property at once.
   */
  private static void clearUserProperties(Context _context) {
    SharedPreferences sp = _context.getSharedPreferences(
        USER_PROPERTIES_FILE, Context.MODE_PRIVATE);
    SharedPreferences.Editor ed = sp.edit();
    ed.clear();
    ed.commit();
  }

  /**
   * Builds the encryption key by XOR-ing each byte of a literal with 0x32 and decoding the result
   * with the platform default charset. Every save and load in this class uses this key, so
   * changing it makes existing stored entries fail to decrypt.
   */
  private static String deriveKey(Context _context) {
    String key = "";
    try {
      byte[] bs = "".getBytes();
      for (int i = 0; i < bs.length; i++)
        bs[i] = ((byte) (bs[i] ^ 0x32));
      key = new String(bs);
    } catch (Exception e) {
      return key;
    }
    return key;
  }

  /**
   * Hashes the input's default-charset bytes with the MessageDigest algorithm named by the literal
   * and renders each digest byte as two lowercase hex digits. If that algorithm is unavailable,
   * the result stays "".
   */
  private static String hexDigest(String _input) {
    String result = "";
    try {
      MessageDigest md = MessageDigest.getInstance("");
      md.update(_input.getBytes());
      byte[] digest = md.digest();
      StringBuffer hexString = new StringBuffer();
      for (int i = 0; i < digest.length; i++) {
        // Masking with 0xFF maps negative bytes into 0 to 255, so -1 prints as "ff" instead of
        // "ffffffff".
        String hex = Integer.toHexString(0xFF & digest[i]);
        // Single-digit values are left-padded, so byte 0x0a becomes "0a" and every byte
        // contributes exactly two characters.
        while (hex.length() < 2)
          hex = "0" + hex;
        hexString.append(hex);
      }
      result = hexString.toString();
    } catch (NoSuchAlgorithmException localNoSuchAlgorithmException) {
    }
    return result;
  }
}
