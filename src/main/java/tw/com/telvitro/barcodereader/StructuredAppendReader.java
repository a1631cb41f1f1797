package tw.com.telvitro.barcodereader;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;

import cn.telvitro.R;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

import tw.com.telvitro.ui.UiUtils;

/**
 * Structured Append (SA) Reader
 */
public final class StructuredAppendReader {

	private CameraFragment host;

	private String fileName; // contains extension

	private static final int MAXSTRUCTUREDAPPEND = 16;

	private int saID;

	private int saCount;

	private int saWriteOffset;

	private String tempFileName;

	private int saIDXORParity;

	private int[] saPartCheck;

	private int[] offsetPtr;

	private int[] sizePtr;

	private String[] tmpPtr;

	private int fileOffset;

	/**
	 * Constructor
	 */

	protected StructuredAppendReader() {

		saCount = 0;

		saID = -1;

		saWriteOffset = 0;

		saIDXORParity = 0;

		saPartCheck = new int[MAXSTRUCTUREDAPPEND];

		offsetPtr = new int[MAXSTRUCTUREDAPPEND];

		sizePtr = new int[MAXSTRUCTUREDAPPEND];

		tmpPtr = new String[2];

		fileOffset = 0;

		tempFileName = "satmp.txt";

	}

	/**
	 * Receive part
	 */

	protected final void receivePart(CameraFragment mainView, String[] saMessage) {

		host = mainView;

		String[] saMesVals = saMessage[2].split(":");

		int nowsaID = Integer.parseInt(saMesVals[0]);

		int nowsaParity = Integer.parseInt(saMesVals[1]);

		int nowsaIndex = Integer.parseInt(saMesVals[2]);

		int nowsaCount = Integer.parseInt(saMesVals[3]);

		int nowDataSize = Integer.parseInt(saMesVals[4]);

		if (nowsaIndex < 0 || nowsaIndex >= MAXSTRUCTUREDAPPEND
				|| nowsaCount < 0 || nowsaCount >= MAXSTRUCTUREDAPPEND
				|| nowDataSize < 0) {

			return;
		}

		int expectedCount;

		boolean isAppend = true;

		host.scanInProgress = true;

		expectedCount = nowsaCount + 1;

		if (host.decodeCount != 0) {

			// id 不相同 或是 part count 有差
			if ((saID != nowsaID) || (expectedCount != saCount)) {

				host.decodeCount = 0;

				host.viewfinderView.setPartStates(null); // no SA data

				host.viewfinderView.setExpectedTotal(0); // Dont show expected total

				host.viewfinderView.drawViewfinder(); // force a redraw
			}

		}

		// is first decode
		if (host.decodeCount == 0) {

			// is first part
			saWriteOffset = 0;

			// id -1
			saID = -1;

			// parity 0
			saIDXORParity = 0;

			// init
			for (int i = 0; i < MAXSTRUCTUREDAPPEND; i++) {

				// not completed
				saPartCheck[i] = 0;
				// no x offset
				offsetPtr[i] = -1;
				// x size 0
				sizePtr[i] = 0;
			}

		}

		saCount = expectedCount;

		// check part be decoded
		if (saPartCheck[nowsaIndex] != 1) {

			// first part overwrites the temp file, later parts append
			if (host.decodeCount == 0) {

				isAppend = false;
			}

			host.decodeCount++;

			saID = nowsaID;

			// set data offset
			offsetPtr[nowsaIndex] = saWriteOffset;

			// set data base64
			String base64_message = saMessage[3];

			// decode base64
			byte[] base64data = decodeBase64(base64_message
					.toString().toCharArray());

			// save data size
			sizePtr[nowsaIndex] = nowDataSize;

			// save to file
			if (saveToFile(base64data, isAppend, nowDataSize,
					tempFileName)) {

				// mark completed part
				saPartCheck[nowsaIndex] = 1;

				// xor parity
				saIDXORParity = saIDXORParity ^ nowsaParity;

				// check is final part
				if (host.decodeCount == saCount) { // check

					if (saIDXORParity != nowsaID) { // checksum

						// bad connected! try again
						host.decodeCount = 0;

						host.viewfinderView.setPartStates(null); // no SA data

						host.viewfinderView.setExpectedTotal(0); // Don't show expected total

						host.viewfinderView.drawViewfinder(); // force a redraw

					} else if (!restoreFromFile(tempFileName)) {
						// combine data error!
						host.decodeCount = 0;

						host.viewfinderView.setPartStates(null); // no SA data

						host.viewfinderView.setExpectedTotal(0); // Don't show expected total

						host.viewfinderView.drawViewfinder(); // force a redraw
					} else {

						// delete temp file
						host.activity.deleteFile(tempFileName);
					}
				}
			}
		}
	}

	/**
	 * Report progress
	 */

	protected final boolean finishReceive() {

		// if ok, preview stop
		if (host.decodeCount == saCount) { // set result ok

			saCount = 0;

			saID = -1;

			host.decodeCount = 0; // decode count end

			saWriteOffset = 0; // write offset reset

			saCount = 0; // count reset

			saIDXORParity = 0;

			// indicate file name
			String extension = "";

			if (fileName.contains(".")) {

				if (fileName.length() >= (fileName.lastIndexOf(".") + 1)) {

					extension = fileName.substring(fileName
							.lastIndexOf(".") + 1).trim();
				}
			}

			if (extension.equals("mid") || extension.equals("midi")) {

				// MIDI files are not opened

			} else if (extension.toLowerCase().equals("jpg")
					|| extension.toLowerCase().equals("png")
					|| extension.toLowerCase().equals(
							"gif")) {

				Bundle bundle = new Bundle();

				bundle.putString("FILE_NAME", fileName);
				
				bundle.putString("VIEWER_TYPE", "IMAGE");

				UiUtils.openActivityWithExtras(
						host.activity, 
						StructuredAppendViewer.class.getName(),
						bundle);

			} else {

				Bundle bundle = new Bundle();

				bundle.putString("FILE_NAME", fileName);
				
				bundle.putString("VIEWER_TYPE", "TEXT");

				UiUtils.openActivityWithExtras(
						host.activity, 
						StructuredAppendViewer.class.getName(),
						bundle);
			}

			host.viewfinderView.setPartStates(saPartCheck); // SA data

			host.viewfinderView.setExpectedTotal(saCount); // expected total, already reset to 0

			return true;

		} else if (host.scanInProgress) { // show progress

			host.viewfinderView.setPartStates(saPartCheck); // SA data

			host.viewfinderView.setExpectedTotal(saCount); // expected total

			host.viewfinderView.drawViewfinder(); // force a redraw

		} else { // no show progress

			host.viewfinderView.setPartStates(null); // no SA data

			host.viewfinderView.setExpectedTotal(0); // Don't show expected total

			host.viewfinderView.drawViewfinder(); // force a redraw

		}

		// reactive decoder
		Message message = Message.obtain(
				host.getPreviewHandler(), R.id.restart_preview);

		message.sendToTarget();

		return false;
	}

	/**
	 * Show progress on the viewfinder
	 */

	private void showProgress() {

		if (host.scanInProgress) { // show progress

			host.viewfinderView.setPartStates(saPartCheck); // SA data

			host.viewfinderView.setExpectedTotal(saCount); // expected total

			host.viewfinderView.drawViewfinder(); // force a redraw

		} else { // no show progress

			host.viewfinderView.setPartStates(null); // no SA data

			host.viewfinderView.setExpectedTotal(0); // Don't show expected total

			host.viewfinderView.drawViewfinder(); // force a redraw

		}
	}

	/**
	 * Open the viewer for a restored file
	 */

	private void openViewer(String name) {

		String extension = "";

		if (name.contains(".")
				&& name.length() >= (name.lastIndexOf(".") + 1)) {

			extension = name.substring(name.lastIndexOf(".") + 1).trim();
		}

		// MIDI files are not opened
		if (!extension.equals("mid") && !extension.equals("midi")) {

			if (!extension.toLowerCase().equals("jpg")
					&& !extension.toLowerCase().equals("png")
					&& !extension.toLowerCase().equals("gif")) {

				Bundle bundle = new Bundle();

				bundle.putString("FILE_NAME", name);

				bundle.putString("VIEWER_TYPE", "TEXT");

				UiUtils.openActivityWithExtras(
						host.activity,
						StructuredAppendViewer.class.getName(),
						bundle);

			} else {

				Bundle bundle = new Bundle();

				bundle.putString("FILE_NAME", name);

				bundle.putString("VIEWER_TYPE", "IMAGE");

				UiUtils.openActivityWithExtras(
						host.activity,
						StructuredAppendViewer.class.getName(),
						bundle);
			}
		}
	}

	/**
	 * Save data to file
	 */

	private boolean saveToFile(byte[] data, boolean isAppend, int size,
			String tempFileNameTag) {

		boolean status = true;

		FileOutputStream fos = null;

		if (data == null || size < 0 || size > data.length) {

			return false;
		}

		try {

			if (isAppend) {

				fos = host.activity.openFileOutput(tempFileNameTag,
						Context.MODE_APPEND);

			} else {

				fos = host.activity.openFileOutput(tempFileNameTag, 0);
			}

			if (fos != null) {

				/* 0 ~ size */
				fos.write(data, 0, size);

				saWriteOffset = (int) fos.getChannel().size();

				fos.close();

			} else {

				status = false;
			}

		} catch (IOException e) {

			status = false;

			if (fos != null) {
				try {
					fos.close();
				} catch (IOException e1) {
					e1.printStackTrace();
				}
			}

		}

		return status;
	}

	/**
	 * Parse an ASCII type header
	 * "CNTS:TYPE:<mime>;LNG:<length>;BODY:<data>"
	 * and set the file name from the mime type
	 */

	private boolean parseTypeHeader(byte[] data) {

		boolean status = false;

		// get byte data real data contents type number
		// {"CNTS","TYPE","mimetype;LNG","length;BODY",realdata}

		StringBuffer ContentsHeader = new StringBuffer(data.length * 2);

		for (int i = 0; i < data.length; i++) {
			ContentsHeader.append((char) data[i]);
		}

		String[] ContentsTypeMesVals = ContentsHeader
				.toString().split(":");

		if (ContentsTypeMesVals[0].equals("CNTS")
				&& ContentsTypeMesVals[1].equals("TYPE")
		) {

			String[] ContentsTypeValues = ContentsTypeMesVals[2]
					.split(";"); // mime;LNG
			tmpPtr = ContentsTypeMesVals[3].split(";"); // length;BODY

			if (ContentsTypeValues[1].equals("LNG") == false
					|| tmpPtr[1].equals("BODY") == false) {
				// parser fail
				return status;
			}

			int headerlength = ContentsHeader
					.toString().indexOf("BODY:");

			fileOffset = headerlength + 5; // data starts after "BODY:"

			// handle logic for file extension

			if (ContentsTypeValues[0].equals("image/gif")) {
				// image/gif file
				fileName = "telvitro_sa.gif"; //

				status = true;

			} else if (ContentsTypeValues[0].equals("image/jpeg")) {
				// image/jpeg file
				fileName = "telvitro_sa.jpg"; //
				status = true;

			} else if (ContentsTypeValues[0].equals("image/png")) {
				// image/png file
				fileName = "telvitro_sa.png"; //
				status = true;

			} else if (ContentsTypeValues[0]
					.equals("application/x-mld")) {
				// application/x-mld file
				fileName = "telvitro_sa.mld"; //
				status = true;

			} else if (ContentsTypeValues[0].equals("audio/midi")) {
				// audio/midi file
				fileName = "telvitro_sa.midi"; //
				status = true;

			} else if (ContentsTypeValues[0].equals("audio/mid")) {
				// audio/mid file
				fileName = "telvitro_sa.mid"; //
				status = true;
			}

		}

		return status;
	}

	/**
	 * Combine part to file
	 */

	private boolean restoreFromFile(String tempFileNameTag) {

		boolean status = false;

		FileInputStream currentFile = null;

		try {

			// open temp file
			currentFile = host.activity.openFileInput(tempFileNameTag);

		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}

		if (currentFile != null) {

			byte[] buffer = null;

			try {
				buffer = new byte[(int) currentFile.getChannel()
						.size()];
			} catch (IOException e) {
				e.printStackTrace();
				try {
					currentFile.close();
				} catch (IOException e1) {
					e1.printStackTrace();
				}
				return status;
			}

			try {
				currentFile.read(buffer);
			} catch (IOException e) {
				e.printStackTrace();

				try {
					currentFile.close();
				} catch (IOException e1) {
					e1.printStackTrace();
				}
				return status;
			}

			FileOutputStream fos = null;

			boolean isStructureAppend = false;
			boolean isStdTYPEParser = false;
			int remainingLength = 0;
			int firstPartLength = 0;

			if (offsetPtr[0] != -1) {

				byte[] tempBuf = new byte[sizePtr[0]];

				System.arraycopy(buffer, offsetPtr[0], tempBuf,
						0, sizePtr[0]);

				StringBuffer ContentsHeader = new StringBuffer(
						tempBuf.length * 2);

				for (int i = 0; i < tempBuf.length; i++) {
					ContentsHeader.append((char) tempBuf[i]);
				}

				String[] ContentsTypeMesVals = ContentsHeader
						.toString().split(":");

				// half smart parser
				if (ContentsTypeMesVals[0].equals("CNTS")
						&& ContentsTypeMesVals[1].equals("TYPE")
				) {

					// get mime type
					String[] ContentsTypeValues = ContentsTypeMesVals[2]
							.split(";"); // mime;LNG
					tmpPtr = ContentsTypeMesVals[3].split(";"); // length;BODY

					// check header
					if (ContentsTypeValues[1].equals("LNG")
							&& tmpPtr[1].equals("BODY")) {

						fileOffset = ContentsHeader
								.toString().indexOf(
										"BODY:");
						fileOffset = fileOffset + 5;

						// handle logic for file extension
						if (ContentsTypeValues[0]
								.equals("image/gif")) {
							// image/gif file
							fileName = "telvitro_sa.gif"; //
							isStructureAppend = true;
							isStdTYPEParser = true;
						} else if (ContentsTypeValues[0]
								.equals("image/jpeg")) {
							// image/jpeg file
							fileName = "telvitro_sa.jpg"; //
							isStructureAppend = true;
							isStdTYPEParser = true;
						} else if (ContentsTypeValues[0]
								.equals("image/png")) {
							// image/png file
							fileName = "telvitro_sa.png"; //
							isStructureAppend = true;
							isStdTYPEParser = true;
						} else if (ContentsTypeValues[0]
								.equals("application/x-mld")) {
							// application/x-mld file
							fileName = "telvitro_sa.mld"; //
							isStructureAppend = true;
							isStdTYPEParser = true;
						} else if (ContentsTypeValues[0]
								.equals("audio/midi")) {
							// audio/midi file
							fileName = "telvitro_sa.midi"; //
							isStructureAppend = true;
							isStdTYPEParser = true;
						} else if (ContentsTypeValues[0]
								.equals("audio/mid")) {
							// audio/mid file
							fileName = "telvitro_sa.mid"; //
							isStructureAppend = true;
							isStdTYPEParser = true;
						}

					}

				}

				// is type
				if (isStdTYPEParser == true) {

					// declared total payload length
					remainingLength = Integer.parseInt(tmpPtr[0]);

					// calc first part data payload length
					firstPartLength = sizePtr[0]
							- fileOffset;
				}

				else if (parseMediaHeader(tempBuf)) {

					isStructureAppend = true;

					// declared total payload length
					remainingLength = Integer.parseInt(tmpPtr[0]);

					// calc first part data payload length
					firstPartLength = sizePtr[0]
							- fileOffset;

				} else if (tempBuf.length > 9) {

					// get extension, and data will saved to
					// different type file
					if (tempBuf[0] == 'G'
							&& tempBuf[1] == 'I'
							&& tempBuf[2] == 'F') {

						// image/gif file
						fileName = "telvitro_sa.gif"; //

						// is GIF (starts with "GIF")
						isStructureAppend = false;

					} else if (tempBuf[6] == 'J'
							&& tempBuf[7] == 'F'
							&& tempBuf[8] == 'I'
							&& tempBuf[9] == 'F') {

						// image/jpeg file
						fileName = "telvitro_sa.jpg"; //

						// is JPEG ("JFIF" at offset 6)
						isStructureAppend = false;

					} else if (tempBuf[1] == 'P'
							&& tempBuf[2] == 'N'
							&& tempBuf[3] == 'G') {

						// image/png file
						fileName = "telvitro_sa.png"; //

						// is PNG ("PNG" at offset 1)
						isStructureAppend = false;

					} else if (tempBuf[0] == 'M'
							&& tempBuf[1] == 'T'
							&& tempBuf[2] == 'h'
							&& tempBuf[3] == 'd') {

						// audio/midi file
						fileName = "telvitro_sa.mid"; //

						// is MID (starts with "MThd")
						isStructureAppend = false;

					} else {

						// is TEXT
						isStructureAppend = false;

						// set file name
						fileName = "telvitro_sa.txt";
					}

				} else {

					// is TEXT
					isStructureAppend = false;

					// set file name
					fileName = "telvitro_sa.txt";
				}

				try {

					// set up target stream
					fos = host.activity.openFileOutput(fileName, 0);

				} catch (IOException e) {
					try {
						currentFile.close();
					} catch (IOException e1) {
						e1.printStackTrace();
					}
					return status;
				}

				try {

					// part: 0 ( first )
					if (isStructureAppend == true) {

						byte[] tempStoreBuffer = new byte[sizePtr[0]
								- fileOffset];

						System.arraycopy(buffer, offsetPtr[0]
								+ fileOffset, tempStoreBuffer, 0,
								firstPartLength);
						// write to target stream
						fos.write(tempStoreBuffer);
						fileOffset = 0;

					}

					else {
						// write to target stream
						fos.write(tempBuf);
					}

					if (isStructureAppend == true) {
						remainingLength -= firstPartLength;
					}

					// part: 1, 2, 3 ... to last ( append )
					for (int i = 1; i < 16; i++) {

						if (offsetPtr[i] != -1) {

							// cut the payload at the declared total length
							if (isStructureAppend == true) {
								remainingLength -= sizePtr[i];
								if (remainingLength < 0) {
									sizePtr[i] += remainingLength;
								}

								if (sizePtr[i] < 0) {
									sizePtr[i] = 0;
								}
							}

							byte[] partBuf = new byte[sizePtr[i]];

							System.arraycopy(buffer, offsetPtr[i],
									partBuf, 0, sizePtr[i]);
							try {
								fos.write(partBuf);
							} catch (IOException e) {
								e.printStackTrace();

								try {
									fos.close();
								} catch (IOException e1) {
									e1.printStackTrace();
								}

								try {
									currentFile.close();
								} catch (IOException e1) {
									e1.printStackTrace();
								}
								return status;
							}

						} else {

							// no exist
							break;
						}
					}

					try {
						fos.close();
					} catch (IOException ex) {
						ex.printStackTrace();
						try {
							currentFile.close();
						} catch (IOException e1) {
							e1.printStackTrace();
						}
						return status;
					}

				} catch (IOException e) {

					e.printStackTrace();

					try {
						fos.close();
					} catch (IOException e1) {
						e1.printStackTrace();
					}

					try {
						currentFile.close();
					} catch (IOException e1) {
						e1.printStackTrace();
					}
					return status;

				}

			}

			status = true;

		}

		try {
			currentFile.close();
		} catch (IOException e1) {
			e1.printStackTrace();
		}

		return status;
	}

	/**
	 * Base64 decoder
	 */

	private static final char Base64Encode[] = new char[64];

	private static final byte Base64Decode[] = new byte[128];

	static {
		char c = 'A';
		int i = 0;
		while (c <= 'Z') {
			Base64Encode[i++] = c;
			c++;
		}
		c = 'a';
		while (c <= 'z') {
			Base64Encode[i++] = c;
			c++;
		}
		c = '0';
		while (c <= '9') {
			Base64Encode[i++] = c;
			c++;
		}
		Base64Encode[i++] = '+';
		Base64Encode[i++] = '/';
		for (i = 0; i < Base64Decode.length; i++)
			Base64Decode[i] = -1;
		for (i = 0; i < 64; i++)
			Base64Decode[Base64Encode[i]] = (byte) i;
	}

	private static byte[] decodeBase64(char[] data) {
		int i0, i1, i2, i3;
		int p, olen;
		byte[] out;
		int iLen = data.length;

		if (iLen % 4 != 0)
			throw new IllegalArgumentException(
					"Length of Base64 encoded input string is not a multiple of 4.");

		// skip trailing padding
		for (; iLen > 0 && data[iLen - 1] == '='; iLen--) {
		}
		olen = iLen * 3 / 4;
		out = new byte[olen];

		for (int ip = 0, op = 0; ip < iLen;) {
			i0 = data[ip++];
			i1 = data[ip++];
			i2 = ip < iLen ? data[ip++] : 'A';
			i3 = ip < iLen ? data[ip++] : 'A';

			if (i0 > 127 || i1 > 127 || i2 > 127 || i3 > 127)
				throw new IllegalArgumentException(
						"Illegal character in Base64 encoded data.");
			i0 = Base64Decode[i0];
			i1 = Base64Decode[i1];
			i2 = Base64Decode[i2];
			i3 = Base64Decode[i3];
			if (i0 < 0 | i1 < 0 | i2 < 0 | i3 < 0)
				throw new IllegalArgumentException(
						"Illegal character in Base64 encoded data.");

			// 4 chars give 3 bytes
			p = op++;
			out[p] = (byte) (i0 << 2 | i1 >>> 4);

			if (op < olen) {
				p = op++;
				out[p] = (byte) ((i1 & 0xf) << 4 | i2 >>> 2);
			}
			if (op < olen) {
				p = op++;
				out[p] = (byte) ((i2 & 3) << 6 | i3);
			}
		}
		return out;
	}

	/**
	 * Base64 decoder for a string
	 */

	private static byte[] decodeBase64String(String s) {

		int i0, i1, i2, i3;

		int p, olen;

		byte[] out;

		char[] data = s.toCharArray();

		int iLen = data.length;

		if (iLen % 4 != 0)
			throw new IllegalArgumentException(
					"Length of Base64 encoded input string is not a multiple of 4.");

		// skip trailing padding
		for (; iLen > 0 && data[iLen - 1] == '='; iLen--) {
		}
		olen = iLen * 3 / 4;
		out = new byte[olen];

		for (int ip = 0, op = 0; ip < iLen;) {
			i0 = data[ip++];
			i1 = data[ip++];
			i2 = ip < iLen ? data[ip++] : 'A';
			i3 = ip < iLen ? data[ip++] : 'A';

			if (i0 > 127 || i1 > 127 || i2 > 127 || i3 > 127)
				throw new IllegalArgumentException(
						"Illegal character in Base64 encoded data.");
			i0 = Base64Decode[i0];
			i1 = Base64Decode[i1];
			i2 = Base64Decode[i2];
			i3 = Base64Decode[i3];
			if (i0 < 0 | i1 < 0 | i2 < 0 | i3 < 0)
				throw new IllegalArgumentException(
						"Illegal character in Base64 encoded data.");

			// 4 chars give 3 bytes
			p = op++;
			out[p] = (byte) (i0 << 2 | i1 >>> 4);

			if (op < olen) {
				p = op++;
				out[p] = (byte) ((i1 & 0xf) << 4 | i2 >>> 2);
			}
			if (op < olen) {
				p = op++;
				out[p] = (byte) ((i2 & 3) << 6 | i3);
			}
		}
		return out;
	}

	/**
	 * Media header handle:
	 * "..MEDIA..:TYPE:<mime>;LEN:<length>;FILE:<data>"
	 */

	private boolean parseMediaHeader(byte[] data) {

		boolean status = false;

		StringBuffer ContentsHeader = new StringBuffer(data.length * 2);

		for (int i = 0; i < data.length; i++) {
			ContentsHeader.append((char) data[i]);
		}

		String[] ContentsTypeMesVals = ContentsHeader
				.toString().split(":");

		if (ContentsTypeMesVals[0].startsWith("MEDIA", 2)
		) { // MEDIA header

			fileOffset = ContentsHeader.toString().indexOf(
					"FILE:");

			fileOffset = fileOffset + 5;

			String[] ContentsTypeValues = ContentsTypeMesVals[2]
					.split(";"); // mime;LEN
			tmpPtr = ContentsTypeMesVals[3].split(";"); // length;FILE

			if (ContentsTypeMesVals[1].equals("TYPE") == false
					|| ContentsTypeValues[1].equals("LEN") == false
					|| tmpPtr[1].equals("FILE") == false) {
				// parser fail
				status = false;
				return status;
			}

			// handle logic for file extension

			if (ContentsTypeValues[0].equals("image/gif")) {
				// image/gif file
				fileName = "telvitro_sa.gif"; //
				status = true;
				return status;
			} else if (ContentsTypeValues[0]
					.equals("image/jpeg")) {
				// image/jpeg file
				fileName = "telvitro_sa.jpg"; //
				status = true;
				return status;
			} else if (ContentsTypeValues[0]
					.equals("image/png")) {
				// image/png file
				fileName = "telvitro_sa.png"; //
				status = true;
				return status;
			}  else if (ContentsTypeValues[0]
					.equals("audio/midi")) {
				// audio/midi file
				fileName = "telvitro_sa.midi"; //
				status = true;
				return status;
			} else if (ContentsTypeValues[0]
					.equals("audio/sp-midi")) {
				// audio/sp-midi file
				fileName = "telvitro_sa.mid"; //
				status = true;
				return status;
			}

		}

		return status;
	}

}
