/*
 * Checks RsaSig against the sample albums: a signed album folder passes, while a changed
 * album.json with the old signature, a folder without album.sig and a missing folder all fail. It
 * also fixes the digest format of getStringHash.
 */
package com.googlecode.librsakey;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.belrarel.TestSupport;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RsaSigTest {
	@Rule
	public TemporaryFolder temp = new TemporaryFolder();

	@Test
	public void acceptsOnlyAnAlbumSignedByThePublisher() throws Exception {
		File sample = new File(TestSupport.SAMPLES, "album_1");
		assertTrue(RsaSig.checkSig(sample.getPath()));

		File changed = temp.newFolder();
		// Only album.json differs from the sample, so the signature no longer matches.
		Files.write(new File(changed, "album.json").toPath(), "{\"album_id\":1,\"name\":\"x\",\"size\":4}\n".getBytes("UTF-8"));
		Files.copy(new File(sample, "album.sig").toPath(), new File(changed, "album.sig").toPath());
		assertFalse(RsaSig.checkSig(changed.getPath()));

		new File(changed, "album.sig").delete();
		Files.copy(new File(sample, "album.json").toPath(), new File(changed, "album.json").toPath(), StandardCopyOption.REPLACE_EXISTING);
		assertFalse(RsaSig.checkSig(changed.getPath()));
		assertFalse(RsaSig.checkSig(new File(temp.getRoot(), "none").getPath()));
		assertFalse(RsaSig.checkSig(""));
	}

	@Test
	public void hashIsHexMd5() {
		// The expected value is 32 lowercase hex digits, the MD5 digest of abc.
		assertEquals("900150983cd24fb0d6963f7d28e17f72", RsaSig.getStringHash("abc"));
	}
}
