/*
 * Checks that an album folder is genuine: album.sig must hold a base64 SHA256withRSA signature of
 * the exact bytes of album.json, verified with the embedded public key. Util.getAlbumJsonArray
 * calls checkSig for each folder. getStringHash is a separate MD5 hex helper.
 */
package com.googlecode.librsakey;

import android.util.Base64;

import com.belrarel.util.Util;

import java.io.File;
import java.security.KeyFactory;
import java.security.MessageDigest;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;

/**
 * 影集签名校验：album.sig 是影集发布者用私钥对 album.json 的 SHA256withRSA 签名(base64)
 */
public class RsaSig {
	public static final String PUBLIC_KEY = "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAkG5APHPDTWtRfDcqM1+vvXs7n6w+7o1zwu/tVNjrXaZ7FIkCB0TfC92Xwc6Sk1htEkfaHuewgCEyFBOx7wEGbeNr7T22f/F9fgM2GZGxASsmazqKFFFSOVDtfaoTkB+RhLj1Txcrwh2OkEruY0YAVEWWAgI4XhMcv7EKMGs0bhupzDoyrChU2DsuhQM+NIGd+GWEBDZ3UxVrCIkNgcd6gQ8q89dSYF696Rs8C9MINCCDkvOz1LE237YRCeOR4nRPnbNdw15YppZotEiqfSjzv1mVUeb37ork4nKgseNLloFFRlYaB0xItjHUiNhl8nMVlaAgugtUpb9V1AoOAjZ8GwIDAQAB";

	public static boolean checkSig(String path) {
		File json = new File(path, "album.json");
		File sig = new File(path, "album.sig");
		// Both files must exist as regular files; otherwise the folder is rejected without reading
		// anything.
		if (!json.isFile() || !sig.isFile())
			return false;
		// Any failure, such as bad base64, an unreadable file or a key error, counts as an invalid
		// signature instead of propagating.
		try {
			Signature signature = Signature.getInstance("SHA256withRSA");
			signature.initVerify(getPublicKey());
			signature.update(Util.readFile(json));
			return signature.verify(Base64.decode(Util.readFile(sig), Base64.DEFAULT));
		} catch (Exception e) {
			return false;
		}
	}

	static PublicKey getPublicKey() throws Exception {
		X509EncodedKeySpec spec = new X509EncodedKeySpec(Base64.decode(PUBLIC_KEY, Base64.DEFAULT));
		return KeyFactory.getInstance("RSA").generatePublic(spec);
	}

	public static String getStringHash(String s) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8"));
			StringBuilder hash = new StringBuilder();
			for (int i = 0; i < digest.length; i++)
				hash.append(String.format("%02x", digest[i] & 0xff));
			return hash.toString();
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}
}
