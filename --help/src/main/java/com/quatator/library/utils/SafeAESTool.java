package com.quatator.library.utils;

import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class SafeAESTool
{
  // The key bytes are used as the IV as well
  public static String decrypt(String key, String encrypted)
  {
    SecretKeySpec keySpec = new SecretKeySpec(key.getBytes(), "AES");
    try
    {
      Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
      cipher.init(2, keySpec, new IvParameterSpec(key.getBytes()));
      return new String(cipher.doFinal(Base64.decode(encrypted, 2)));
    }
    catch (Exception e)
    {
      e.printStackTrace();
      return null;
    }
  }

  public static String encrypt(String key, String plain)
  {
    String result;
    try
    {
      SecretKeySpec keySpec = new SecretKeySpec(key.getBytes(), "AES");
      Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
      cipher.init(1, keySpec, new IvParameterSpec(key.getBytes()));
      result = Base64.encodeToString(cipher.doFinal(plain.getBytes()), 2);
    }
    catch (Exception e)
    {
      e.printStackTrace();
      result = null;
    }
    return result;
  }
}
