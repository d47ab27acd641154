/*
 * Discrete Fourier transform in place on arrays indexed from 1 (index 0 is not used). isign -1
 * gives the forward transform, sum x[k] exp(-2 pi i jk/n), and +1 the inverse without the 1/n
 * factor. Powers of two use the radix-2 FFT; other lengths are summed directly.
 */
package ca.syberia.math;

public class Fft {

	public static void genfft(double[] re, double[] im, int n, int isign) {
		if (n < 2)
			return;
		if ((n & (n - 1)) != 0) {
			dft(re, im, n, isign);
			return;
		}
		// bit-reversal reordering
		for (int i = 0, j = 0; i < n; i++) {
			if (i < j) {
				double t = re[i + 1]; re[i + 1] = re[j + 1]; re[j + 1] = t;
				t = im[i + 1]; im[i + 1] = im[j + 1]; im[j + 1] = t;
			}
			int bit = n >> 1;
			while (bit >= 1 && (j & bit) != 0) {
				j ^= bit;
				bit >>= 1;
			}
			j |= bit;
		}
		for (int len = 2; len <= n; len <<= 1) {
			double angle = isign * 2 * Math.PI / len;
			for (int start = 0; start < n; start += len) {
				for (int k = 0; k < len / 2; k++) {
					double wr = Math.cos(angle * k);
					double wi = Math.sin(angle * k);
					int a = start + k + 1;
					int b = a + len / 2;
					double tr = wr * re[b] - wi * im[b];
					double ti = wr * im[b] + wi * re[b];
					re[b] = re[a] - tr;
					im[b] = im[a] - ti;
					re[a] += tr;
					im[a] += ti;
				}
			}
		}
	}

	private static void dft(double[] re, double[] im, int n, int isign) {
		double[] outRe = new double[n];
		double[] outIm = new double[n];
		for (int j = 0; j < n; j++) {
			for (int k = 0; k < n; k++) {
				double angle = isign * 2 * Math.PI * ((long) j * k % n) / n;
				outRe[j] += re[k + 1] * Math.cos(angle) - im[k + 1] * Math.sin(angle);
				outIm[j] += re[k + 1] * Math.sin(angle) + im[k + 1] * Math.cos(angle);
			}
		}
		System.arraycopy(outRe, 0, re, 1, n);
		System.arraycopy(outIm, 0, im, 1, n);
	}
}
