/*
 * Builds and opens framed packets of the messaging protocol. packRequest compresses the body and
 * encrypts it, using the password when one is given and RSA with a configured public key
 * otherwise. It records the header fields in an MmPackHeader, serializes them as tagged records
 * through RecordStore2 and wraps the result between two marker bytes. unpackResponse reverses
 * this: it skips the marker bytes, reads the same tags back, rejects a nonzero return code, then
 * decrypts and decompresses the body. Results come back through the ByteValue and IntValue
 * holders, with a boolean for success.
 */
package unnamed;

public final class MmPacker {

	public MmPacker() {
	}

	private static String logTag = "mm.protocol.MMPack";

	// Compresses and encrypts the data, then frames it with the header fields
	public static byte[] packRequest(byte data[], byte password[],
			byte payload[], int uin, byte iv[], short commandID) {
		Logger.reset();
		MmPackHeader mmPackHead = new MmPackHeader();
		
		mmPackHead.setPackType(102);
		mmPackHead.setReturnCode(1090519808);
		mmPackHead.setSessionId(uin);
		mmPackHead.setProtocolVersion(commandID);
		mmPackHead.setPayload(payload);
		mmPackHead.setInitVector(iv);
		mmPackHead.setCmdId((short) 1001);
		mmPackHead.setCompressAlgorithm((short) 1);
		// The uncompressed size travels in the header so the receiver can size decompression, as
		// unpackResponse does with its own header.
		mmPackHead.setOriginalLength(data.length);

		Logger.reset();
		byte tmpBuf[] = ByteUtils.compress(data);
		
		mmPackHead.setBodyLength(tmpBuf.length);
		ByteValue encrypted = new ByteValue();
		
		// A non-empty password selects crypt algorithm 5 and ByteUtils.encrypt. Null or empty
		// falls back to crypt algorithm 1 and RSA, with modulus and exponent read from AppSettings
		// or the built-in hex defaults.
		if (password != null && password.length > 0) {
			Logger.reset();
			mmPackHead.setCryptAlgorithm((short) 5);
			ByteUtils.encrypt(encrypted, tmpBuf, password);
		} else {
			Logger.reset();
			mmPackHead.setCryptAlgorithm((short) 1);
			RsaCipher.encrypt(encrypted, tmpBuf,
					AppSettings.get("net.rsa.modulus", "A7A9168B8531C412F71D6941A999D337F9DDC86576D16172FBD626296F602FBDEAA053E69F8DCF84E4EC10267A4557D5E2BC91107871FAE9AF5E0FA648DA9FEB5FA965DB3BBCD8887BAE95FCE574B125DEAAD5DAFC3CB34B054C19D29535BB3CCC8878AD9DB62C56E0072167518645233F4CB832FCA7F97356CE32AD921B98D7"),
					AppSettings.get("net.rsa.exponent", "010001"));
		}
		
		byte tmpBuf2[] = encrypted.data;
		MmPackHeader header = mmPackHead;
		
		// Records are appended in tag order 1 to 16, and unpackResponse finds them by tag, so the
		// tag numbers on both sides must match. Tags 1, 14 and 16 hold the same byte values as the
		// outer frame's first and last bytes.
		RecordStore2 recStore = new RecordStore2(1);
		recStore.appendByte(1, (byte) -66);
		recStore.appendInt(2, header.getSessionId());
		recStore.appendShort(3, header.getProtocolVersion());
		// Both the payload and the init vector must be non-null; getPayload().length throws
		// NullPointerException otherwise.
		recStore.appendInt(4, header.getPayload().length);
		recStore.appendRecord(5, header.getPayload(), header.getPayload().length);
		// The init vector record is written with a length of 16, so iv must hold at least 16
		// bytes.
		recStore.appendRecord(6, header.getInitVector(), 16);
		recStore.appendShort(7, header.getCmdId());
		recStore.appendShort(8, header.getCompressAlgorithm());
		recStore.appendShort(9, header.getCryptAlgorithm());
		recStore.appendInt(10, header.getOriginalLength());
		recStore.appendInt(11, header.getBodyLength());
		recStore.appendRecord(12, tmpBuf2, tmpBuf2.length);
		recStore.appendInt(13, header.getReturnCode());
		recStore.appendByte(14, (byte) -19);
		recStore.appendInt(15, header.getPackType());
		recStore.appendByte(16, (byte) -19);
		
		// The output is two bytes longer than the records. The first and last bytes are the frame
		// markers, and the records fill indices 1 to getLength(); 100 bytes of records give a
		// 102-byte array.
		byte result[] = new byte[recStore.getLength() + 2];
		result[0] = -66;
		result[result.length - 1] = -19;
		
		IntValue tmp = new IntValue();
		tmp.length = recStore.getLength();
		recStore.readInto(result, 1, tmp);
		return result;
	}

	// Parses a framed response, decrypts and decompresses its body
	public static boolean unpackResponse(byte response[], byte password[],
			ByteValue rawResponse, ByteValue unencryptedResponse,
			IntValue resultCode) {
		// Fewer than two bytes cannot even hold the two frame bytes.
		if (response == null || response.length < 2) {
			return false;
		}
		
		MmPackHeader info = new MmPackHeader();
		MmPackHeader header = info;
		byte packet[] = response;
		RecordStore2 dpbuff = new RecordStore2(1);
		// Reads response.length - 2 bytes starting at offset 1, skipping the two frame bytes that
		// packRequest adds; their values are not checked.
		dpbuff.load(packet, response.length - 2, 1, 0);
		// These three holders are reused for every lookup, so each value is copied into the
		// header, or into body, before the next find overwrites it.
		IntValue intvalue = new IntValue();
		ShortValue shortvalue = new ShortValue();
		ByteValue bytevalue = new ByteValue();
		
		dpbuff.findInt(2, intvalue);
		header.setSessionId(intvalue.length);
		dpbuff.findShort(3, shortvalue);
		header.setProtocolVersion(shortvalue.shortValue);
		dpbuff.findValue(5, bytevalue);
		header.setPayload(bytevalue.data);
		dpbuff.findValue(6, bytevalue);
		header.setInitVector(bytevalue.data);
		dpbuff.findShort(7, shortvalue);
		header.setCmdId(shortvalue.shortValue);
		dpbuff.findShort(8, shortvalue);
		header.setCompressAlgorithm(shortvalue.shortValue);
		dpbuff.findShort(9, shortvalue);
		header.setCryptAlgorithm(shortvalue.shortValue);
		dpbuff.findInt(10, intvalue);
		header.setOriginalLength(intvalue.length);
		dpbuff.findInt(11, intvalue);
		header.setBodyLength(intvalue.length);
		dpbuff.findValue(12, bytevalue);
		// Tags 1, 4, 14, 15 and 16 are never read; the payload's size comes from its own record.
		byte body[] = bytevalue.data;
		dpbuff.findInt(13, intvalue);
		header.setReturnCode(intvalue.length);
		byte cipherText[] = body;
		
		if (cipherText == null) {
			return false;
		}
		
		// The return code is handed out before it is checked, so callers get it even when
		// unpacking fails.
		resultCode.length = info.getReturnCode();
		if (info.getReturnCode() != 0) {
			Logger.error(
					logTag,
					(new StringBuffer())
							.append(
									"packToResp: unpack return code(ret):")
							.append(
									info.getReturnCode()).toString());
			return false;
		}
	
		// The payload record reaches the caller only when the return code is 0.
		rawResponse.data = info.getPayload();
		Logger.reset();
		
		ByteValue plainText = new ByteValue();
		// Crypt algorithm 3 selects decryptLegacy. Every other value, including 1 and 5, goes to
		// decrypt with the same password.
		if (info.getCryptAlgorithm() == 3) {
			ByteUtils.decryptLegacy(plainText, cipherText, password);
		} else {
			ByteUtils.decrypt(plainText, cipherText, password);
		}
		
		if (plainText.data == null) {
			Logger.error("MMPack",
					"plainText.value == null");
			return false;
		}
		
		try {
			// Compress algorithm 1 means the body is inflated to originalLength, and 2 means it
			// was sent uncompressed. Any other value fails.
			if (info.getCompressAlgorithm() == 1) {
				unencryptedResponse.data = ByteUtils.decompress(
						plainText.data,
						info.getOriginalLength());
			} else if (info.getCompressAlgorithm() == 2) {
				unencryptedResponse.data = plainText.data;
			} else {
				Logger.error(
						logTag,
						(new StringBuffer())
								.append(
										"decompress failed CompressAlgorithm ")
								.append(
										info.getCompressAlgorithm()).toString());
				return false;
			}
		} catch (Exception e) {
			Logger.error(
					logTag,
					(new StringBuffer()).append("decompress failed: ")
							.append(
									e.toString()).toString());
			return false;
		}
		
		if (unencryptedResponse.data == null) {
			Logger.error("MMPack",
					"plainText.value == null after Compress");
			return false;
		} else {
			return true;
		}
	}

}
