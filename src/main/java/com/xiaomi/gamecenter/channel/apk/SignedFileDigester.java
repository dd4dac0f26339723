/*
 * Computes a message digest of an APK as if one ID/value entry had been dropped from its signing
 * block. computeDigest locates the end record and checks the central-directory bounds. It then
 * reads the 24-byte footer and the whole signing block before the central directory and parses the
 * block with parseIdValuePairs. It rebuilds the block without that entry through
 * buildSigningBlock. Finally it streams the file through a MessageDigest, swapping in the rebuilt
 * block and a patched central-directory offset, and returns the digest as hex.
 */
package com.xiaomi.gamecenter.channel.apk;

import com.xiaomi.gamecenter.channel.zip.ZipBuffers;
import com.xiaomi.gamecenter.channel.zip.ZipEndRecord;
import com.xiaomi.gamecenter.channel.zip.ZipFormatException;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.LinkedHashMap;
import java.util.Map;

import app.decoders.decoders.strings.strings.StringDecoder;
import app.codec.text.impl.table.bytes.XorDecoder;

/**
 * 签名文件摘要器
 *
 */
public class SignedFileDigester {
	private final ByteBuffer leadingBytes;
	private final long blockOffset;
	private final long centralDirOffset;
	private final long endOffset;
	private final ByteBuffer trailingBytes;

	public SignedFileDigester(ByteBuffer leadingBytes, long blockOffset,
			long centralDirOffset, long endOffset, ByteBuffer trailingBytes) {
		this.leadingBytes = leadingBytes;
		this.blockOffset = blockOffset;
		this.centralDirOffset = centralDirOffset;
		this.endOffset = endOffset;
		this.trailingBytes = trailingBytes;
	}

	/**
	 * 计算出信息摘要
	 * 
	 * @param file
	 *            apk文件的路径
	 * @param signatureAlgorithmName
	 *            摘要算法名称
	 * @return 摘要字符串，文件不存在或签名块中缺少对应条目时返回 null
	 * @throws ZipFormatException
	 * @throws IOException
	 * @throws NoSuchAlgorithmException
	 */
	public static String computeDigest(String file,
			String signatureAlgorithmName) throws ZipFormatException,
			IOException, NoSuchAlgorithmException {
		File sourceFile = new File(file);
		// A missing path yields null rather than an exception.
		if (!sourceFile.exists()) {
			return null;
		}
		RandomAccessFile raf = new RandomAccessFile(sourceFile,
				StringDecoder.decode(new byte[]{}, 178));
		try {
			ZipSection endRecord = ZipEndRecord.findEndRecord(raf);

			ByteBuffer eocd = (ByteBuffer) endRecord.getBuffer();
			long eocdOffset = (Long) endRecord.getOffset();
			if (ZipEndRecord.hasSignatureAt(raf, eocdOffset)) {
				throw new ZipFormatException(XorDecoder.decode(new byte[]{}, 90));
			}

			long centralDirOffset = ZipEndRecord.getCentralDirectoryOffset(eocd);
			// The central directory must start no later than the end record.
			if (centralDirOffset > eocdOffset) {
				throw new ZipFormatException(
						StringDecoder.decode(new byte[]{}, 136)
								+ centralDirOffset
								+ XorDecoder.decode(new byte[]{}, 182)
								+ eocdOffset);
			}
			long cdSize = ZipEndRecord.getCentralDirectorySize(eocd);
			// The central directory must end exactly where the end record begins, so no bytes lie
			// between them.
			if (centralDirOffset + cdSize != eocdOffset) {
				throw new ZipFormatException(
						StringDecoder.decode(new byte[]{}, 62));
			}
			// Fewer than 32 bytes before the central directory cannot hold the 8-byte leading size
			// plus the 24-byte footer.
			if (centralDirOffset < 32) {
				throw new ZipFormatException(
						XorDecoder.decode(new byte[]{}, 158)
								+ centralDirOffset);
			}
			int footerSize = 24;
			ByteBuffer footer = ByteBuffer.allocate(footerSize);
			footer.order(ByteOrder.LITTLE_ENDIAN);
			raf.seek(centralDirOffset - footer.capacity());
			raf.readFully(footer.array(), footer.arrayOffset(), footer.capacity());
			// The footer holds the block size at offset 0 and two fixed longs at 8 and 16, the
			// same two that buildSigningBlock writes at its end.
			if ((footer.getLong(8) != 2334950737559900225L)
					|| (footer.getLong(16) != 3617552046287187010L)) {

				throw new ZipFormatException(
						StringDecoder.decode(new byte[]{}, 162));
			}
			long apkSigBlockSizeInFooter = footer.getLong(0);
			// The lower bound covers the footer itself. The upper bound keeps 8 + size within int
			// range for the cast and allocation below.
			if ((apkSigBlockSizeInFooter < footer.capacity())
					|| (apkSigBlockSizeInFooter > 2147483639L)) {
				throw new ZipFormatException(
						XorDecoder.decode(new byte[]{}, 97)
								+ apkSigBlockSizeInFooter);
			}
			// The footer size excludes the 8-byte leading size field. For example, a footer size
			// of 4096 gives a 4104-byte block starting at centralDirOffset − 4104.
			int totalSize = (int) (8L + apkSigBlockSizeInFooter);
			long apkSigBlockOffset = centralDirOffset - totalSize;
			if (apkSigBlockOffset < 0L) {
				throw new ZipFormatException(StringDecoder.decode(new byte[]{}, 37)
						+ apkSigBlockOffset);
			}
			ByteBuffer apkSigBlock = ByteBuffer.allocate(totalSize);
			apkSigBlock.order(ByteOrder.LITTLE_ENDIAN);
			raf.seek(apkSigBlockOffset);
			raf.readFully(apkSigBlock.array(), apkSigBlock.arrayOffset(),
					apkSigBlock.capacity());
			long apkSigBlockSizeInHeader = apkSigBlock.getLong(0);
			// The size is stored at both ends of the block, and the two copies must agree.
			if (apkSigBlockSizeInHeader != apkSigBlockSizeInFooter) {
				throw new ZipFormatException(
						StringDecoder.decode(new byte[]{}, 154)
								+ apkSigBlockSizeInHeader
								+ XorDecoder.decode(new byte[]{}, 55)
								+ apkSigBlockSizeInFooter);
			}
			ZipSection apkSig = ZipSection.create(apkSigBlock,
					Long.valueOf(apkSigBlockOffset));
			ZipSection centralDir = ZipSection.create(
					readBytesAt(raf, centralDirOffset,
							(int) (eocdOffset - centralDirOffset)),
					Long.valueOf(centralDirOffset));
			// Leading covers every byte from 0 up to the start of the signing block.
			ZipSection leading = ZipSection.create(
					readBytesAt(raf, 0L, (int) ((Long) apkSig.getOffset()).longValue()),
					Long.valueOf(0L));

			ApkLayout layout = new ApkLayout();
			layout.leading = leading;
			layout.signingBlock = apkSig;
			layout.centralDir = centralDir;
			layout.eocd = endRecord;

			Map<Integer, ByteBuffer> sigBlockEntries = parseIdValuePairs((ByteBuffer) apkSig.getBuffer());

			// The first ID is required and its absence is a format error, while the second ID
			// missing just returns null.
			if (!sigBlockEntries.containsKey(-262969152)) {
				throw new ZipFormatException(
						StringDecoder.decode(new byte[]{}, 241));
			}

			if (!sigBlockEntries.containsKey(1296648281)) {
				return null;
			}
			// The rebuilt block keeps the remaining entries in their parsed order, because the map
			// is a LinkedHashMap.
			sigBlockEntries.remove(Integer.valueOf(1296648281));
			ByteBuffer newSigBlock = buildSigningBlock(sigBlockEntries);

			byte[] bytes = newSigBlock.array();
			int leadingLength = ((ByteBuffer) leading.getBuffer()).remaining();
			// signableLength is the original block's full byte length, including its leading size
			// field.
			long signableLength = ((ByteBuffer) apkSig.getBuffer()).remaining();
			// This holds the central directory's file offset, used as the seek target that skips
			// the original block.
			long centralDirLength = (Long) centralDir.getOffset();
			// In the ZIP end record, the central-directory offset field sits 16 bytes in, so this
			// is the file position of that 4-byte field.
			int eocdLength = (int) ((Long) endRecord.getOffset()).longValue() + 16;

			RandomAccessFile apkFile = new RandomAccessFile(file,
					StringDecoder.decode(new byte[]{}, 250));
			try {
				byte[] chunk = new byte[8192];
				int sizeRead = 0;
				long fileSize = apkFile.length();
				MessageDigest messageDigest = MessageDigest
						.getInstance(signatureAlgorithmName);
				boolean adjustOffset = false;
				boolean fileOverflow = false;
				boolean computedDigest = false;
				boolean offsetPatched = false;
				while (sizeRead < fileSize) {
					// 用去掉该条目后的新签名块代替原签名块参与摘要
					if ((fileOverflow) && (!computedDigest)) {
						messageDigest.update(bytes);
						apkFile.seek(centralDirLength);
						sizeRead = (int) (sizeRead + signableLength);
						computedDigest = true;
					}
					// 按新签名块的长度修正 EOCD 中记录的中央目录偏移
					if ((adjustOffset) && (!offsetPatched)) {
						// The patched offset shrinks by the bytes removed. For example, an old
						// block of 4104, a new block of 4000 and a directory at 10000 give 9896,
						// written little-endian by hand in place of the 4 bytes skipped.
						long apkSignbufferLength = signableLength - newSigBlock.remaining();
						int apkSignOffset = (int) ((Long) centralDir.getOffset()
								- apkSignbufferLength);
						byte[] apkSignOffsetArrays = { (byte) (apkSignOffset),
						          (byte) (apkSignOffset >> 8),  
						          (byte) (apkSignOffset >> 16), 
						          (byte) (apkSignOffset >>> 24) };
						messageDigest.update(apkSignOffsetArrays);
						apkFile.skipBytes(4);
						sizeRead += 4;
						offsetPatched = true;
					}
					int length;
					// Each chunk is cut short so that a read ends exactly at the block start, and
					// later at the offset field. That lets the two substitutions above run on the
					// next pass.
					if ((!fileOverflow) && (sizeRead + 8192 > leadingLength)) {
						fileOverflow = true;
						length = leadingLength - sizeRead;
					} else if ((!adjustOffset) && (sizeRead + 8192 > eocdLength)) {
						adjustOffset = true;
						length = eocdLength - sizeRead;
					} else {
						long remaining = fileSize - sizeRead;
						if (remaining > 8192L) {
							remaining = 8192L;
						}
						length = (int) remaining;
					}
					int sRead = apkFile.read(chunk, 0, length);
					// End of file stops the loop even if sizeRead has not reached fileSize.
					if (sRead == -1) {
						break;
					}
					sizeRead += sRead;
					messageDigest.update(chunk, 0, sRead);
				}
				return app.asset.crypt.DigestHex.toHex(messageDigest.digest());
			} finally {
				apkFile.close();
			}
		} finally {
			raf.close();
		}
	}

	private static ByteBuffer readBytesAt(RandomAccessFile raf, long offset,
			int length) throws IOException {
		ByteBuffer result = ByteBuffer.allocate(length);
		result.order(ByteOrder.LITTLE_ENDIAN);
		raf.seek(offset);
		raf.readFully(result.array(), result.arrayOffset(), result.capacity());
		return result;
	}

	private static ByteBuffer buildSigningBlock(
			Map<Integer, ByteBuffer> sigBlockEntries) {
		if ((sigBlockEntries == null) || (sigBlockEntries.isEmpty())) {

			throw new RuntimeException(XorDecoder.decode(new byte[]{}, 203));
		}

		// The 24 counts the trailing size copy and the two fixed longs. Each entry adds an 8-byte
		// length and a 4-byte ID plus its value. One 100-byte entry gives 136, allocated as 144
		// with the leading size.
		long blocksLen = 24;
		for (Map.Entry<Integer, ByteBuffer> entry : sigBlockEntries.entrySet()) {
			blocksLen += (12 + entry.getValue().remaining());
		}

		ByteBuffer result = ByteBuffer.allocate((int) (8L + blocksLen));
		result.order(ByteOrder.LITTLE_ENDIAN);

		result.putLong(blocksLen);
		for (Map.Entry<Integer, ByteBuffer> entry : sigBlockEntries.entrySet()) {
			Integer sigAlgorithmId = entry.getKey();
			ByteBuffer sigBytes = entry.getValue();
			// The per-entry length counts the 4-byte ID as well as the value, matching what
			// parseIdValuePairs expects.
			long shLen = 4 + sigBytes.remaining();
			result.putLong(shLen);
			result.putInt(sigAlgorithmId.intValue());
			result.put(sigBytes.array(),
					sigBytes.arrayOffset() + sigBytes.position(),
					sigBytes.remaining());
		}
		result.putLong(blocksLen);
		result.putLong(2334950737559900225L);
		result.putLong(3617552046287187010L);

		// Any unfilled space means the precomputed length disagrees with what was written.
		if (result.remaining() > 0) {
			throw new RuntimeException(StringDecoder.decode(new byte[]{}, 203));
		}
		((Buffer) result).flip();
		return result;
	}

	/**
	 * Splits a little-endian signing block into its length-prefixed ID/value pairs, keyed by ID in
	 * file order. A repeated ID keeps its last value.
	 */
	private static Map<Integer, ByteBuffer> parseIdValuePairs(
			ByteBuffer apkSigningBlock) throws ZipFormatException {
		if (apkSigningBlock.order() != ByteOrder.LITTLE_ENDIAN) {
			throw new IllegalArgumentException(
					StringDecoder.decode(new byte[]{}, 126));
		}
		ByteBuffer pairs = ZipBuffers.slice(apkSigningBlock,
				8,
				apkSigningBlock.capacity() - 24);

		Map<Integer, ByteBuffer> result = new LinkedHashMap<>();
		int index = 0;
		while (pairs.hasRemaining()) {
			// index is 1-based and appears only in error messages.
			index++;
			if (pairs.remaining() < 8) {
				throw new ZipFormatException(StringDecoder.decode(new byte[]{}, 59)
						+ index);
			}
			long len = pairs.getLong();
			// A length below 4 cannot hold the ID.
			if ((len < 4L) || (len > 2147483647L)) {

				throw new ZipFormatException(
						XorDecoder.decode(new byte[]{}, 107) + index
								+ XorDecoder.decode(new byte[]{}, 20) + len);
			}
			int lenInt = (int) len;
			// The next position is taken before the ID and value are read, so the cursor lands on
			// the next pair however much readBlock consumes.
			int nextEntryPos = pairs.position() + lenInt;
			if (lenInt > pairs.remaining()) {

				throw new ZipFormatException(StringDecoder.decode(new byte[]{}, 208)
						+ index + XorDecoder.decode(new byte[]{}, 121)
						+ lenInt + XorDecoder.decode(new byte[]{}, 230)
						+ pairs.remaining());
			}
			Integer sigAlgId = Integer.valueOf(pairs.getInt());
			lenInt -= 4;
			result.put(
					sigAlgId,
					ZipBuffers.readBlock(pairs, lenInt));
			((Buffer) pairs).position(nextEntryPos);
		}
		// A block with no pairs at all is rejected.
		if (result.isEmpty()) {
			throw new ZipFormatException(
					StringDecoder.decode(new byte[]{}, 90) + index);
		}
		return result;
	}
}
