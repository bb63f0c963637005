package genelib;

import java.util.IdentityHashMap;

/**
 * Genetic distances between two populations.  x and y hold the allele frequencies of each
 * population, x[locus][allele]; alleleLengths[locus][allele] holds the allele sizes in bp and
 * repSizes[locus] the size of the repeated unit in bp.
 */
public class Distances {

  // per-population sums J, keyed by the population's array; null until cacheOn()
  static IdentityHashMap<double[][], Double> cacheJ = null;

  // start a fresh cache of the per-population sums
  public static void cacheOn() {
    cacheJ = new IdentityHashMap<double[][], Double>();
  }

  // J = (1/r) sum over loci and alleles of x*x
  static double J(double[][] x) {
    // With no cache, J is worked out on every call.
    Double cached = cacheJ == null ? null : cacheJ.get(x);
    if (cached != null)
      return cached.doubleValue();
    double j = Jxy(x, x);
    if (cacheJ != null)
      cacheJ.put(x, Double.valueOf(j));
    return j;
  }

  // Jxy = (1/r) sum over loci and alleles of x*y
  static double Jxy(double[][] x, double[][] y) {
    double sum = 0;
    for (int l = 0; l < x.length; l++)
      for (int i = 0; i < x[l].length; i++)
        sum += x[l][i] * y[l][i];
    // Divides by the number of loci r. No loci gives 0/0 = NaN. y must have at least as many
    // alleles per locus as x.
    return sum / x.length;
  }

  // Ds - Nei (1972) standard
  public static double Pop2PopDistDs(double[][] x, double[][] y) {
    // Equal populations give -ln(1) = 0, and a Jxy of 0 gives infinity. In the test, Jxy .325, Jx
    // 67/144 and Jy .59 give 0.4776.
    return -Math.log(Jxy(x, y) / Math.sqrt(J(x) * J(y)));
  }

  // Dm - Nei (1973) minimum
  public static double Pop2PopDistDm(double[][] x, double[][] y) {
    return (J(x) + J(y)) / 2 - Jxy(x, y);
  }

  // Da - Nei et al (1983)
  public static double Pop2PopDistDa(double[][] x, double[][] y) {
    double sum = 0;
    for (int l = 0; l < x.length; l++)
      for (int i = 0; i < x[l].length; i++)
        sum += Math.sqrt(x[l][i] * y[l][i]);
    // Frequencies that sum to 1 per locus and are equal give 0.
    return 1 - sum / x.length;
  }

  // Rst - Slatkin (1995), on the values as entered, counts or frequencies:
  // (sum of pooled variances - sum of mean within-population variances) / sum of pooled variances
  public static double Pop2PopDistRst(double[][] x, double[][] y, double[][] alleleLengths, int[] repSizes) {
    // Pooling adds x and y without averaging them. With counts, the larger sample weighs more;
    // with frequencies, both weigh the same.
    double sBar = 0, sW = 0;
    for (int l = 0; l < x.length; l++) {
      double[] pooled = new double[x[l].length];
      for (int i = 0; i < pooled.length; i++)
        pooled[i] = x[l][i] + y[l][i];
      sBar += variance(pooled, alleleLengths[l], repSizes[l]);
      sW += (variance(x[l], alleleLengths[l], repSizes[l]) + variance(y[l], alleleLengths[l], repSizes[l])) / 2;
    }
    // NaN when sBar is 0, as when every allele has one size. Test: (1.4975 - 1.2332) / 1.4975 =
    // 0.1765.
    return (sBar - sW) / sBar;
  }

  // variance of the allele sizes, in repeat units, weighted by w scaled to sum 1
  static double variance(double[] w, double[] lengths, int repSize) {
    double total = 0, mean = 0, var = 0;
    for (int i = 0; i < w.length; i++) {
      total += w[i];
      mean += w[i] * lengths[i] / repSize;
    }
    // Dividing by total lets counts and frequencies give one variance. A zero total gives NaN.
    mean /= total;
    for (int i = 0; i < w.length; i++) {
      double d = lengths[i] / repSize - mean;
      var += w[i] * d * d;
    }
    return var / total;
  }

  // Dsw - Shriver et al (1995): W - (Wx + Wy) / 2
  public static double Pop2PopDistDsw(double[][] x, double[][] y, double[][] alleleLengths, int[] repSizes) {
    return W(x, y, alleleLengths, repSizes)
      - (W(x, x, alleleLengths, repSizes) + W(y, y, alleleLengths, repSizes)) / 2;
  }

  // W = (1/r) sum over loci and allele pairs of x_i*y_j*|s_i - s_j|, s in repeat units
  static double W(double[][] x, double[][] y, double[][] alleleLengths, int[] repSizes) {
    double sum = 0;
    for (int l = 0; l < x.length; l++)
      for (int i = 0; i < x[l].length; i++)
        for (int j = 0; j < y[l].length; j++)
          sum += x[l][i] * y[l][j] * Math.abs(alleleLengths[l][i] - alleleLengths[l][j]) / repSizes[l];
    return sum / x.length;
  }

  // Dmu - Goldstein et al (1995): (1/r) sum over loci of (mean size in x - mean size in y)^2
  public static double Pop2PopDistDmu(double[][] x, double[][] y, double[][] alleleLengths, int[] repSizes) {
    double sum = 0;
    for (int l = 0; l < x.length; l++) {
      double mu = 0;
      for (int i = 0; i < x[l].length; i++)
        mu += (x[l][i] - y[l][i]) * alleleLengths[l][i] / repSizes[l];
      sum += mu * mu;
    }
    return sum / x.length;
  }

} // class Distances
