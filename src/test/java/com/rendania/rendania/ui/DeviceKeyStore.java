/*
 * Registers an "AndroidKeyStore" provider with the JCA, offering a KeyStore and an AES
 * KeyGenerator. Both read and write the static KEYS map, so a key generated under an alias can
 * later be fetched from the store by that alias. The map is static, so keys outlive a single test
 * within one JVM. install registers the provider only when none with that name exists.
 */
package com.rendania.rendania.ui;

import android.security.keystore.KeyGenParameterSpec;

import java.io.InputStream;
import java.io.OutputStream;
import java.security.Key;
import java.security.KeyStoreSpi;
import java.security.Provider;
import java.security.SecureRandom;
import java.security.Security;
import java.security.cert.Certificate;
import java.security.spec.AlgorithmParameterSpec;
import java.util.Collections;
import java.util.Date;
import java.util.Enumeration;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.crypto.KeyGeneratorSpi;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

/** The device's Android keystore, which Robolectric lacks: AES keys generated under their alias, kept in memory. */
public final class DeviceKeyStore extends Provider {
    /**
     * Keys are held by alias. ConcurrentHashMap rejects null keys, so generating a key needs an
     * alias set through the spec-based engineInit first.
     */
    static final Map<String, Key> KEYS = new ConcurrentHashMap<>();

    public DeviceKeyStore() {
        super("AndroidKeyStore", "1.0", "the device's keystore in a test");
        put("KeyStore.AndroidKeyStore", Store.class.getName());
        put("KeyGenerator.AES", Generator.class.getName());
    }

    public static void install() {
        // Repeated install calls from several tests add the provider once; a provider with that
        // name already present is kept.
        if (Security.getProvider("AndroidKeyStore") == null) Security.addProvider(new DeviceKeyStore());
    }

    public static final class Generator extends KeyGeneratorSpi {
        private String alias;
        /**
         * The default key size is 256 bits, which becomes 32 key bytes.
         */
        private int size = 256;

        @Override protected void engineInit(SecureRandom random) {}
        @Override protected void engineInit(int keySize, SecureRandom random) { size = keySize; }
        /**
         * The spec must be a KeyGenParameterSpec, or the cast throws. Its alias is kept, and a
         * positive key size replaces the current one; zero or less leaves it unchanged.
         */
        @Override protected void engineInit(AlgorithmParameterSpec spec, SecureRandom random) {
            alias = ((KeyGenParameterSpec) spec).getKeystoreAlias();
            if (((KeyGenParameterSpec) spec).getKeySize() > 0) size = ((KeyGenParameterSpec) spec).getKeySize();
        }
        @Override protected SecretKey engineGenerateKey() {
            // The byte count is the bit size divided by 8, so 128 gives 16 bytes and 256 gives 32.
            byte[] bytes = new byte[size / 8];
            new SecureRandom().nextBytes(bytes);
            SecretKey key = new SecretKeySpec(bytes, "AES");
            // The new key replaces any key already stored under the same alias.
            KEYS.put(alias, key);
            return key;
        }
    }

    public static final class Store extends KeyStoreSpi {
        /**
         * The password is ignored; an unknown alias gives null.
         */
        @Override public Key engineGetKey(String alias, char[] password) { return KEYS.get(alias); }
        @Override public Certificate[] engineGetCertificateChain(String alias) { return null; }
        @Override public Certificate engineGetCertificate(String alias) { return null; }
        @Override public Date engineGetCreationDate(String alias) { return new Date(); }
        /**
         * Only key objects are stored. The encoded-bytes form and certificate entries change
         * nothing, so every entry reports as a key entry.
         */
        @Override public void engineSetKeyEntry(String alias, Key key, char[] password, Certificate[] chain) { KEYS.put(alias, key); }
        @Override public void engineSetKeyEntry(String alias, byte[] key, Certificate[] chain) {}
        @Override public void engineSetCertificateEntry(String alias, Certificate cert) {}
        @Override public void engineDeleteEntry(String alias) { KEYS.remove(alias); }
        @Override public Enumeration<String> engineAliases() { return Collections.enumeration(KEYS.keySet()); }
        @Override public boolean engineContainsAlias(String alias) { return KEYS.containsKey(alias); }
        @Override public int engineSize() { return KEYS.size(); }
        @Override public boolean engineIsKeyEntry(String alias) { return KEYS.containsKey(alias); }
        @Override public boolean engineIsCertificateEntry(String alias) { return false; }
        @Override public String engineGetCertificateAlias(Certificate cert) { return null; }
        /**
         * store and load do nothing, so keys exist only in memory for the life of the JVM.
         */
        @Override public void engineStore(OutputStream stream, char[] password) {}
        @Override public void engineLoad(InputStream stream, char[] password) {}
    }
}
