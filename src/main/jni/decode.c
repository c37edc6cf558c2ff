/*
 * Native "decode" library of ScouterActivity: turns one camera preview frame in NV21
 * (YUV420SP: a full Y plane, then one interleaved V,U pair per 2x2 block) into opaque RGB ints,
 * width * height of them, in the layout Bitmap.setPixels takes.
 */
#include <jni.h>

static int clamp(int v)
{
	return v < 0 ? 0 : (v > 262143 ? 262143 : v);
}

JNIEXPORT void JNICALL Java_com_miritec_android_ScouterLite_ScouterActivity_decode(
		JNIEnv *env, jobject thiz, jintArray rgb, jbyteArray fg, jint width, jint height)
{
	jint *out = (*env)->GetIntArrayElements(env, rgb, NULL);
	jbyte *in = (*env)->GetByteArrayElements(env, fg, NULL);
	int frameSize = width * height;
	int j, i;

	for (j = 0; j < height; j++) {
		int uvp = frameSize + (j >> 1) * width;
		int u = 0, v = 0;
		for (i = 0; i < width; i++) {
			int y = (0xff & in[j * width + i]) - 16;
			int y1192, r, g, b;
			if (y < 0) y = 0;
			if ((i & 1) == 0) {
				v = (0xff & in[uvp++]) - 128;
				u = (0xff & in[uvp++]) - 128;
			}
			/* BT.601 video range, in fixed point with 10 fraction bits. */
			y1192 = 1192 * y;
			r = clamp(y1192 + 1634 * v);
			g = clamp(y1192 - 833 * v - 400 * u);
			b = clamp(y1192 + 2066 * u);
			out[j * width + i] = (jint) (0xff000000u | ((r << 6) & 0xff0000)
					| ((g >> 2) & 0xff00) | ((b >> 10) & 0xff));
		}
	}
	(*env)->ReleaseByteArrayElements(env, fg, in, JNI_ABORT);
	(*env)->ReleaseIntArrayElements(env, rgb, out, 0);
}
