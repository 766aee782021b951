/* Stand-in for the photo filters library's native part: the per-pixel work of the five sample filters
   on ARGB pixels (alpha is kept). Kinds: 0 star lit (brightness + contrast), 1 blue mess (blue tint),
   2 awe struck vibe (saturation boost), 3 lime stutter (green tint), 4 night whisper (darken + desaturate). */
#include <jni.h>

static int clamp(int v) { return v < 0 ? 0 : v > 255 ? 255 : v; }

JNIEXPORT void JNICALL Java_com_zomato_photofilters_imageprocessors_Filter_apply(
        JNIEnv *env, jclass cls, jintArray pixels, jint width, jint height, jint kind) {
    jint *p = (*env)->GetIntArrayElements(env, pixels, NULL);
    jint n = width * height, i;
    for (i = 0; i < n; i++) {
        unsigned int c = (unsigned int) p[i];
        int r = (c >> 16) & 0xff, g = (c >> 8) & 0xff, b = c & 0xff;
        int lum = (r * 299 + g * 587 + b * 114) / 1000;
        switch (kind) {
        case 0: /* contrast x1.3 around mid grey, then +20 */
            r = (r - 128) * 13 / 10 + 148; g = (g - 128) * 13 / 10 + 148; b = (b - 128) * 13 / 10 + 148;
            break;
        case 1:
            r = r * 8 / 10; g = g * 9 / 10; b = b + 50;
            break;
        case 2: /* move each channel 60% further away from the grey level */
            r = lum + (r - lum) * 16 / 10; g = lum + (g - lum) * 16 / 10; b = lum + (b - lum) * 16 / 10;
            break;
        case 3:
            r = r * 9 / 10; g = g + 45; b = b * 8 / 10;
            break;
        case 4: /* halfway to grey, then 65% brightness */
            r = (r + lum) / 2 * 65 / 100; g = (g + lum) / 2 * 65 / 100; b = (b + lum) / 2 * 65 / 100;
            break;
        }
        p[i] = (jint) ((c & 0xff000000u) | ((unsigned int) clamp(r) << 16) | ((unsigned int) clamp(g) << 8)
                | (unsigned int) clamp(b));
    }
    (*env)->ReleaseIntArrayElements(env, pixels, p, 0);
}
