/*
 * Stand-in for the hyp2000 earthquake locator that HypoLocator runs as ../bin/hyp2000. It reads
 * hypinst and the command files it names (@file, STA, PHS, ARC, H71, ZTR, WET, RMS, DIS, and LAY
 * and POS for the crustal model), locates the event of the phase file by iterating on the weighted travel-time
 * residuals, and writes the archive file in the columns that HypoLocator.parseOutputString reads.
 */
package hyp2000;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.TimeZone;
import java.util.Vector;

/**
 * Reads the commands of hypinst and the files they name, parses one event of the phase file, moves
 * a trial hypocentre by weighted least squares on the travel-time residuals, then writes the phase
 * lines and a new summary line to the archive file. Only the command names tested in readCommands
 * take effect and every other command line is skipped, whereas hypoinverse acts on many more
 * commands; here the location also runs without any LOC command.
 */
public class Hyp2000 {

	static final double KM_PER_DEG = 111.195;
	/** A priori reading error (s) added to the RMS when the error estimates are scaled. */
	static final double READING_ERROR = 0.1;
	static final int MAX_ITERATIONS = 40;

	private String stationFile, phaseFile, archiveFile;
	private double[] wet = {1.0, 0.75, 0.5, 0.25};
	private double[] rms = {4, 0.16, 1.5, 3.0};
	private double[] dis = {4, 15.0, 3.5, 7.0};
	/** "H71 1 1 3": start at the earliest station and the ZTR depth (negative: fixed), not the summary line. */
	private boolean defaultTrial;
	private double trialDepth = Double.NaN;
	private CrustModel model = new CrustModel();
	private Hashtable stations = new Hashtable();

	private Vector phases = new Vector();
	private double lat, lon, depth, time;
	private boolean fixDepth;

	/** One P or S reading of a phase line. */
	private static class Phase {
		StringBuffer line;
		boolean isS;
		double obs, staLat, staLon, weight, dist, azimuth, takeOff, tt, residual, importance;
		int code;
		boolean known;
		double[] g = new double[4];
	}

	public static void main(String[] args) {
		try {
			new Hyp2000().run();
		} catch (Exception e) {
			System.out.println("hyp2000: " + e.getMessage());
			System.exit(1);
		}
	}

	private void run() throws Exception {
		readCommands("hypinst");
		if (stationFile == null || phaseFile == null || archiveFile == null || model.isEmpty())
			throw new Exception("the command files must name STA, PHS, ARC and a crustal model");
		readStations();
		Vector lines = readLines(phaseFile);
		String summary = pad((String) lines.get(0), 165);
		String terminator = null;
		Vector phaseLines = new Vector();
		for (int i = 1; i < lines.size(); i++) {
			String s = (String) lines.get(i);
			if (s.length() == 0 || s.startsWith("$"))
				continue;
			if (s.charAt(0) == ' ') {
				terminator = s;
				// Stops at the first terminator line, so only the first event of the phase file is
				// located and written, unlike hypoinverse, which locates each event in the file in
				// turn.
				break;
			}
			StringBuffer line = new StringBuffer(pad(s, 120));
			phaseLines.add(line);
			addPhase(line, false);
			addPhase(line, true);
		}

		time = minuteTime(summary.substring(0, 12)) + number(summary.substring(12, 16)) / 100;
		lat = arcLatitude(summary.substring(16, 23));
		lon = arcLongitude(summary.substring(23, 31));
		depth = number(summary.substring(31, 36)) / 100;
		if (defaultTrial && !Double.isNaN(trialDepth))
			depth = trialDepth;
		fixDepth = depth < 0;
		depth = Math.abs(depth);
		boolean found = false;
		for (int i = 0; defaultTrial && i < phases.size(); i++) {
			Phase p = (Phase) phases.get(i);
			if (p.known && (!found || p.obs < time)) {
				found = true;
				time = p.obs;
				lat = p.staLat;
				lon = p.staLon;
			}
		}
		System.out.println("hyp2000 stand-in: " + phases.size() + " phases, trial " + lat + " "
		                   + lon + " " + depth + (fixDepth ? " (fixed depth)" : ""));

		double[][] cov = locate();

		StringBuffer out = new StringBuffer(summarize(cov, summary));
		out.append('\n');
		for (int i = 0; i < phaseLines.size(); i++)
			out.append(phaseLines.get(i)).append('\n');
		if (terminator != null)
			out.append(terminator).append('\n');
		FileWriter writer = new FileWriter(archiveFile);
		writer.write(out.toString());
		writer.close();
		System.out.println("hyp2000 stand-in: wrote " + archiveFile);
	}

	private void readCommands(String fileName) throws IOException {
		Vector lines = readLines(fileName);
		for (int i = 0; i < lines.size(); i++) {
			String line = ((String) lines.get(i)).trim();
			if (line.startsWith("@"))
				readCommands(line.substring(1).trim());
			else if (line.startsWith("STA"))
				stationFile = quoted(line);
			else if (line.startsWith("PHS"))
				phaseFile = quoted(line);
			else if (line.startsWith("ARC"))
				archiveFile = quoted(line);
			else if (line.startsWith("H71"))
				defaultTrial = numbers(line)[1] == 1;
			else if (line.startsWith("ZTR"))
				trialDepth = numbers(line)[0];
			else if (line.startsWith("WET"))
				wet = numbers(line);
			else if (line.startsWith("RMS"))
				rms = numbers(line);
			else if (line.startsWith("DIS"))
				dis = numbers(line);
			else if (line.startsWith("LAY"))
				model.addLayer(numbers(line)[0], numbers(line)[1]);
			else if (line.startsWith("POS"))
				model.vpvs = numbers(line)[0];
		}
	}

	/** Station lines: station, network, component, "dd mm.mmmmS", "ddd mm.mmmmE". */
	private void readStations() throws IOException {
		Vector lines = readLines(stationFile);
		for (int i = 0; i < lines.size(); i++) {
			String s = pad((String) lines.get(i), 42);
			double la = number(s.substring(15, 17)) + number(s.substring(18, 25)) / 60;
			double lo = number(s.substring(26, 29)) + number(s.substring(30, 37)) / 60;
			double[] position = {s.charAt(25) == 'S' ? -la : la, s.charAt(37) == 'E' ? lo : -lo};
			String key = s.substring(0, 5).trim() + "." + s.substring(6, 8).trim() + "."
			             + s.substring(10, 13).trim();
			if (!stations.containsKey(key))
				stations.put(key, position);
		}
	}

	private void addPhase(StringBuffer line, boolean isS) throws Exception {
		String s = line.toString();
		if (s.substring(isS ? 46 : 13, isS ? 48 : 15).indexOf(isS ? 'S' : 'P') < 0)
			return;
		Phase p = new Phase();
		p.line = line;
		p.isS = isS;
		p.obs = minuteTime(s.substring(17, 29)) + number(s.substring(isS ? 41 : 29, isS ? 46 : 34)) / 100;
		p.code = (int) number(s.substring(isS ? 49 : 16, isS ? 50 : 17));
		double[] position = (double[]) stations.get(s.substring(0, 5).trim() + "."
		                    + s.substring(5, 7).trim() + "." + s.substring(9, 12).trim());
		p.known = position != null;
		if (p.known) {
			p.staLat = position[0];
			p.staLon = position[1];
		}
		phases.add(p);
	}

	/** Gauss-Newton on origin time, east, north and depth; returns the scaled covariance. */
	private double[][] locate() throws Exception {
		int m = fixDepth ? 3 : 4;
		double[][] inverse = null;
		double[] base = new double[phases.size()];
		for (int iteration = 1; ; iteration++) {
			evaluate();
			if (iteration == 1) {
				// start from the origin time that best fits the trial position
				double sw = 0, sr = 0;
				int count = 0;
				for (int i = 0; i < phases.size(); i++) {
					Phase p = (Phase) phases.get(i);
					base[i] = p.known && p.code < 4 ? wet[p.code] : 0;
					sw += base[i];
					sr += base[i] * p.residual;
					count += base[i] > 0 ? 1 : 0;
				}
				if (count < m)
					throw new Exception("fewer than " + m + " usable phases");
				time += sr / sw;
				evaluate();
			}
			weigh(base, iteration, m);

			double[][] a = new double[m][m];
			double[] b = new double[m];
			for (int i = 0; i < phases.size(); i++) {
				Phase p = (Phase) phases.get(i);
				for (int j = 0; j < m; j++) {
					b[j] += p.weight * p.g[j] * p.residual;
					for (int k = 0; k < m; k++)
						a[j][k] += p.weight * p.g[j] * p.g[k];
				}
			}
			inverse = invert(a);
			if (inverse == null)
				throw new Exception("the phases do not constrain a location");
			double[] step = new double[4];
			for (int j = 0; j < m; j++)
				for (int k = 0; k < m; k++)
					step[j] += inverse[j][k] * b[k];
			double h = Math.sqrt(step[1] * step[1] + step[2] * step[2]);
			double scale = Math.min(1, Math.min(30 / Math.max(h, 1e-9), 10 / Math.max(Math.abs(step[3]), 1e-9)));
			time += scale * step[0];
			lat += scale * step[2] / KM_PER_DEG;
			lon += scale * step[1] / (KM_PER_DEG * Math.cos(Math.toRadians(lat)));
			depth = Math.max(0, depth + scale * step[3]);
			System.out.println("iteration " + iteration + ": rms " + round(rms(), 3)
			                   + " step " + round(h, 3) + " km, depth " + round(depth, 2));
			if ((h < 0.01 && Math.abs(step[3]) < 0.01 && iteration > Math.max(rms[0], dis[0]))
			    || iteration == MAX_ITERATIONS)
				break;
		}
		evaluate();

		// covariance scaled by the residuals and the reading error, importance from the hat matrix
		double mean = 0;
		int used = 0;
		for (int i = 0; i < phases.size(); i++) {
			Phase p = (Phase) phases.get(i);
			mean += p.weight;
			used += p.weight > 0 ? 1 : 0;
		}
		mean /= used;
		double[][] a = new double[m][m];
		for (int i = 0; i < phases.size(); i++) {
			Phase p = (Phase) phases.get(i);
			for (int j = 0; j < m; j++)
				for (int k = 0; k < m; k++)
					a[j][k] += p.weight / mean * p.g[j] * p.g[k];
		}
		inverse = invert(a);
		if (inverse == null)
			throw new Exception("the phases do not constrain a location");
		double sigma2 = rms() * rms() + READING_ERROR * READING_ERROR;
		double[][] cov = new double[3][3];
		for (int j = 1; j < m; j++)
			for (int k = 1; k < m; k++)
				cov[j - 1][k - 1] = sigma2 * inverse[j][k];
		for (int i = 0; i < phases.size(); i++) {
			Phase p = (Phase) phases.get(i);
			p.importance = 0;
			for (int j = 0; j < m; j++)
				for (int k = 0; k < m; k++)
					p.importance += p.weight / mean * p.g[j] * inverse[j][k] * p.g[k];
		}
		return cov;
	}

	/** Distances, azimuths, travel times, residuals and partial derivatives at the current hypocentre. */
	private void evaluate() {
		double cosLat = Math.cos(Math.toRadians(lat));
		for (int i = 0; i < phases.size(); i++) {
			Phase p = (Phase) phases.get(i);
			if (!p.known)
				continue;
			double x = (p.staLon - lon) * KM_PER_DEG * cosLat;
			double y = (p.staLat - lat) * KM_PER_DEG;
			p.dist = Math.sqrt(x * x + y * y);
			p.azimuth = (Math.toDegrees(Math.atan2(x, y)) + 360) % 360;
			double factor = p.isS ? model.vpvs : 1;
			double[] t = model.travelTime(p.dist, depth);
			p.tt = factor * t[0];
			p.takeOff = t[1];
			p.residual = p.obs - time - p.tt;
			double dd = 0.01, dz = 0.01;
			double dtdd = factor * (model.travelTime(p.dist + dd, depth)[0]
			              - model.travelTime(Math.max(0, p.dist - dd), depth)[0])
			              / (p.dist + dd - Math.max(0, p.dist - dd));
			double dtdz = factor * (model.travelTime(p.dist, depth + dz)[0]
			              - model.travelTime(p.dist, Math.max(0, depth - dz))[0])
			              / (depth + dz - Math.max(0, depth - dz));
			p.g[0] = 1;
			p.g[1] = p.dist > 0 ? -dtdd * x / p.dist : 0;
			p.g[2] = p.dist > 0 ? -dtdd * y / p.dist : 0;
			p.g[3] = dtdz;
		}
	}

	/** Quality weights, tapered by distance (DIS) and by residual (RMS) from their iterations on. */
	private void weigh(double[] base, int iteration, int m) {
		double nearest = Double.MAX_VALUE;
		for (int i = 0; i < phases.size(); i++) {
			Phase p = (Phase) phases.get(i);
			p.weight = base[i];
			if (p.weight > 0)
				nearest = Math.min(nearest, p.dist);
		}
		double scale = Math.max(rms[1], rms());
		double reach = Math.max(dis[1], nearest);
		int count = 0;
		double[] tapered = new double[phases.size()];
		for (int i = 0; i < phases.size(); i++) {
			Phase p = (Phase) phases.get(i);
			tapered[i] = p.weight;
			if (iteration >= dis[0])
				tapered[i] *= taper(p.dist, dis[2] * reach, dis[3] * reach);
			if (iteration >= rms[0])
				tapered[i] *= taper(Math.abs(p.residual), rms[2] * scale, rms[3] * scale);
			count += tapered[i] > 0 ? 1 : 0;
		}
		if (count >= m)
			for (int i = 0; i < phases.size(); i++)
				((Phase) phases.get(i)).weight = tapered[i];
	}

	private static double taper(double x, double full, double none) {
		if (x <= full)
			return 1;
		if (x >= none)
			return 0;
		return 0.5 * (1 + Math.cos(Math.PI * (x - full) / (none - full)));
	}

	private double rms() {
		double sw = 0, sr = 0;
		for (int i = 0; i < phases.size(); i++) {
			Phase p = (Phase) phases.get(i);
			sw += p.weight;
			sr += p.weight * p.residual * p.residual;
		}
		return sw > 0 ? Math.sqrt(sr / sw) : 0;
	}

	/** Fills the phase lines and builds the summary line. */
	private String summarize(double[][] cov, String input) throws Exception {
		int used = 0, sUsed = 0;
		double nearest = 999;
		Vector azimuths = new Vector();
		Vector mags = new Vector();
		Vector ampMags = new Vector();
		for (int i = 0; i < phases.size(); i++) {
			Phase p = (Phase) phases.get(i);
			StringBuffer l = p.line;
			if (p.weight > 0) {
				used++;
				sUsed += p.isS ? 1 : 0;
				nearest = Math.min(nearest, p.dist);
				azimuths.add(new Double(p.azimuth));
			}
			if (!p.known)
				continue;
			// HypoLocator takes the calculated time as the observed time plus this column
			put(l, p.isS ? 50 : 34, 4, "%4d", -p.residual * 100);
			put(l, p.isS ? 63 : 38, 3, "%03d", p.weight * 100);
			put(l, p.isS ? 104 : 100, 4, "%04d", p.importance * 1000);
			put(l, 66, 4, "%04d", 0);
			put(l, 70, 4, "%04d", 0);
			put(l, 74, 4, "%4d", p.dist * 10);
			put(l, 78, 3, "%3d", p.takeOff);
			put(l, 91, 3, "%3d", p.azimuth);
			double duration = number(l.substring(87, 91));
			if (!p.isS && duration > 0 && number(l.substring(82, 83)) < 4) {
				double md = -0.87 + 2.0 * Math.log(duration) / Math.log(10) + 0.0035 * p.dist;
				put(l, 94, 3, "%3d", md * 100);
				l.setCharAt(109, 'D');
				mags.add(new Double(md));
			}
			// local magnitude (Richter, with the distance term of Hutton and Boore 1987) of the
			// Wood-Anderson amplitude: half the peak-to-peak ground displacement (mm) times the
			// Wood-Anderson response (gain 2080, period 0.8 s, damping 0.7) at the reading's period
			double amp = number(l.substring(54, 61)) / 100, period = number(l.substring(83, 86)) / 100;
			if ((!p.isS || l.substring(13, 15).indexOf('P') < 0) && amp > 0 && period > 0
			    && number(l.substring(81, 82)) < 4) {
				double f = period / 0.8;
				double wa = amp / 2 * 2080 / Math.sqrt(Math.pow(f * f - 1, 2) + Math.pow(1.4 * f, 2));
				double r = Math.sqrt(p.dist * p.dist + depth * depth);
				double ml = Math.log10(wa) + 1.11 * Math.log10(r / 100) + 0.00189 * (r - 100) + 3.0;
				put(l, 97, 3, "%3d", ml * 100);
				l.setCharAt(110, 'X');
				ampMags.add(new Double(ml));
			}
		}

		StringBuffer s = new StringBuffer(pad("", 165));
		long hundredths = Math.round(time * 100);
		long minute = (long) Math.floor(hundredths / 6000.0);
		SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmm");
		format.setTimeZone(TimeZone.getTimeZone("GMT"));
		s.replace(0, 12, format.format(new java.util.Date(minute * 60000)));
		put(s, 12, 4, "%04d", hundredths - minute * 6000);
		long la = Math.round(Math.abs(lat) * 6000);
		s.replace(16, 23, String.format("%02d%c%04d", la / 6000, lat < 0 ? 'S' : ' ', la % 6000));
		long lo = Math.round(Math.abs(lon) * 6000);
		s.replace(23, 31, String.format("%03d%c%04d", lo / 6000, lon > 0 ? 'E' : ' ', lo % 6000));
		put(s, 31, 5, "%5d", depth * 100);
		put(s, 36, 3, "%3d", 0);
		put(s, 39, 3, "%3d", used);
		put(s, 42, 3, "%3d", gap(azimuths));
		put(s, 45, 3, "%3d", nearest);
		put(s, 48, 4, "%4d", rms() * 100);

		// principal axes of the location error, largest first, as azimuth, dip and size
		double[][] axes = new double[3][3];
		double[] sizes = eigen(cov, axes);
		for (int j = 0; j < 3; j++) {
			double e = axes[0][j], n = axes[1][j], d = axes[2][j];
			if (d < 0) {
				e = -e;
				n = -n;
				d = -d;
			}
			if (j < 2) {
				put(s, 52 + 9 * j, 3, "%3d", (Math.toDegrees(Math.atan2(e, n)) + 360) % 360);
				put(s, 55 + 9 * j, 2, "%2d", Math.toDegrees(Math.asin(Math.min(1, d))));
			}
			put(s, j == 0 ? 57 : j == 1 ? 66 : 76, 4, "%4d", Math.sqrt(Math.max(0, sizes[j])) * 100);
		}
		double h = (cov[0][0] + cov[1][1]) / 2 + Math.sqrt(Math.pow((cov[0][0] - cov[1][1]) / 2, 2)
		           + cov[0][1] * cov[0][1]);
		put(s, 82, 3, "%3d", sUsed);
		put(s, 85, 4, "%04d", Math.sqrt(Math.max(0, h)) * 100);
		put(s, 89, 4, "%04d", Math.sqrt(Math.max(0, cov[2][2])) * 100);
		put(s, 70, 3, "%3d", 0);
		put(s, 104, 3, "%3d", 0);
		put(s, 107, 3, "%3d", 0);
		if (mags.size() > 0) {
			double md = median(mags, 0);
			put(s, 70, 3, "%3d", md * 100);
			put(s, 107, 3, "%3d", median(mags, md) * 100);
			s.setCharAt(117, 'D');
			s.setCharAt(146, 'D');
		}
		if (ampMags.size() > 0) {
			double ml = median(ampMags, 0);
			put(s, 36, 3, "%3d", ml * 100);
			put(s, 104, 3, "%3d", median(ampMags, ml) * 100);
			s.setCharAt(121, 'X');
		}
		s.replace(136, 146, input.substring(136, 146));
		System.out.println("hyp2000 stand-in: " + s.substring(0, 52));
		return s.toString();
	}

	private static int gap(Vector azimuths) {
		if (azimuths.size() < 2)
			return 360;
		double[] az = new double[azimuths.size()];
		for (int i = 0; i < az.length; i++)
			az[i] = ((Double) azimuths.get(i)).doubleValue();
		Arrays.sort(az);
		double gap = 360 - az[az.length - 1] + az[0];
		for (int i = 1; i < az.length; i++)
			gap = Math.max(gap, az[i] - az[i - 1]);
		return (int) Math.round(gap);
	}

	/** Median of the values, or with a centre other than 0 the median absolute deviation from it. */
	private static double median(Vector values, double centre) {
		double[] v = new double[values.size()];
		for (int i = 0; i < v.length; i++)
			v[i] = centre == 0 ? ((Double) values.get(i)).doubleValue()
			                   : Math.abs(((Double) values.get(i)).doubleValue() - centre);
		Arrays.sort(v);
		return v.length % 2 == 1 ? v[v.length / 2] : (v[v.length / 2 - 1] + v[v.length / 2]) / 2;
	}

	/** Eigenvalues of a symmetric 3 by 3 matrix, largest first, by Jacobi rotations; vectors in columns. */
	private static double[] eigen(double[][] c, double[][] vectors) {
		double[][] a = new double[3][3];
		for (int i = 0; i < 3; i++) {
			a[i] = c[i].clone();
			vectors[i][i] = 1;
		}
		for (int sweep = 0; sweep < 50; sweep++) {
			for (int p = 0; p < 2; p++) {
				for (int q = p + 1; q < 3; q++) {
					if (Math.abs(a[p][q]) < 1e-15)
						continue;
					double theta = (a[q][q] - a[p][p]) / (2 * a[p][q]);
					double t = Math.signum(theta) / (Math.abs(theta) + Math.sqrt(theta * theta + 1));
					if (theta == 0)
						t = 1;
					double cs = 1 / Math.sqrt(t * t + 1), sn = t * cs;
					for (int k = 0; k < 3; k++) {
						double akp = a[k][p], akq = a[k][q];
						a[k][p] = cs * akp - sn * akq;
						a[k][q] = sn * akp + cs * akq;
					}
					for (int k = 0; k < 3; k++) {
						double apk = a[p][k], aqk = a[q][k];
						a[p][k] = cs * apk - sn * aqk;
						a[q][k] = sn * apk + cs * aqk;
					}
					for (int k = 0; k < 3; k++) {
						double vkp = vectors[k][p], vkq = vectors[k][q];
						vectors[k][p] = cs * vkp - sn * vkq;
						vectors[k][q] = sn * vkp + cs * vkq;
					}
				}
			}
		}
		double[] values = {a[0][0], a[1][1], a[2][2]};
		for (int i = 0; i < 3; i++) {
			for (int j = i + 1; j < 3; j++) {
				if (values[j] > values[i]) {
					double t = values[i];
					values[i] = values[j];
					values[j] = t;
					for (int k = 0; k < 3; k++) {
						t = vectors[k][i];
						vectors[k][i] = vectors[k][j];
						vectors[k][j] = t;
					}
				}
			}
		}
		return values;
	}

	/** Gauss-Jordan inverse, or null when the matrix is singular. */
	private static double[][] invert(double[][] a) {
		int n = a.length;
		double[][] m = new double[n][2 * n];
		for (int i = 0; i < n; i++) {
			System.arraycopy(a[i], 0, m[i], 0, n);
			m[i][n + i] = 1;
		}
		for (int c = 0; c < n; c++) {
			int pivot = c;
			for (int r = c + 1; r < n; r++)
				if (Math.abs(m[r][c]) > Math.abs(m[pivot][c]))
					pivot = r;
			if (Math.abs(m[pivot][c]) < 1e-12)
				return null;
			double[] t = m[c];
			m[c] = m[pivot];
			m[pivot] = t;
			double d = m[c][c];
			for (int k = 0; k < 2 * n; k++)
				m[c][k] /= d;
			for (int r = 0; r < n; r++) {
				if (r == c)
					continue;
				double f = m[r][c];
				for (int k = 0; k < 2 * n; k++)
					m[r][k] -= f * m[c][k];
			}
		}
		double[][] inverse = new double[n][n];
		for (int i = 0; i < n; i++)
			System.arraycopy(m[i], n, inverse[i], 0, n);
		return inverse;
	}

	/** Writes a rounded value right-aligned in a field, clipped to what the field can hold. */
	private static void put(StringBuffer line, int at, int width, String format, double value) {
		long max = (long) Math.pow(10, width) - 1;
		long min = -(long) Math.pow(10, width - 1) + 1;
		long v = Math.max(min, Math.min(max, Math.round(value)));
		line.replace(at, at + width, String.format(format, v));
	}

	private static double minuteTime(String s) throws Exception {
		SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmm");
		format.setTimeZone(TimeZone.getTimeZone("GMT"));
		return format.parse(s.replace(' ', '0')).getTime() / 1000.0;
	}

	/** "ddSmmmm": degrees, S or blank, minutes in hundredths. */
	private static double arcLatitude(String s) {
		double v = number(s.substring(0, 2)) + number(s.substring(3)) / 6000;
		return s.charAt(2) == 'S' || s.charAt(2) == 's' ? -v : v;
	}

	/** "dddEmmmm": degrees, E or blank for west, minutes in hundredths. */
	private static double arcLongitude(String s) {
		double v = number(s.substring(0, 3)) + number(s.substring(4)) / 6000;
		return s.charAt(3) == 'E' || s.charAt(3) == 'e' ? v : -v;
	}

	private static double number(String s) {
		s = s.trim();
		return s.length() == 0 ? 0 : Double.parseDouble(s);
	}

	private static double[] numbers(String line) {
		String[] parts = line.substring(3).trim().split("\\s+");
		double[] values = new double[parts.length];
		for (int i = 0; i < parts.length; i++)
			values[i] = Double.parseDouble(parts[i]);
		return values;
	}

	private static String quoted(String line) {
		return line.substring(line.indexOf('\'') + 1, line.lastIndexOf('\''));
	}

	private static String pad(String s, int width) {
		StringBuffer b = new StringBuffer(s);
		while (b.length() < width)
			b.append(' ');
		return b.toString();
	}

	private static double round(double v, int places) {
		double f = Math.pow(10, places);
		return Math.round(v * f) / f;
	}

	private static Vector readLines(String fileName) throws IOException {
		Vector lines = new Vector();
		BufferedReader in = new BufferedReader(new FileReader(fileName));
		String line;
		while ((line = in.readLine()) != null)
			lines.add(line);
		in.close();
		return lines;
	}
}
