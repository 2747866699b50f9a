/*
 * Corrects a Reed-Solomon codeword in place over the default Galois field. decode computes
 * syndromes and returns 0 when all of them are zero. Otherwise runEuclideanAlgorithm derives the
 * error locator and evaluator, findErrorLocations finds the locator's roots, and
 * findErrorMagnitudes applies Forney's formula. decode then subtracts each magnitude at its
 * position and returns how many positions were fixed, and any inconsistency raises
 * ChecksumException.
 */
package ecc;

import com.google.zxing.ChecksumException;

public final class ReedSolomonDecoder {

  private final GaloisField galoisField;

  public ReedSolomonDecoder() {
    this.galoisField = GaloisField.DEFAULT;
  }

  public int decode(int[] recvDataBits, int errorNum, int[] errorPos) throws ChecksumException {
    Polynomial recvPoly = new Polynomial(galoisField, recvDataBits);
    int[] syndromeTable = new int[errorNum];
    boolean isErrorBitDetected = false;
    // Syndromes are the received polynomial evaluated at exp(errorNum) down to exp(1). They are
    // stored so that index 0 holds the highest power.
    for (int i = errorNum; i > 0; i--) {
      int eval = recvPoly.evaluateAt(galoisField.exp(i));
      syndromeTable[errorNum - i] = eval;
      if (eval != 0) {
        isErrorBitDetected = true;
      }
    }
    if (!isErrorBitDetected) {
      return 0;
    }
    // Locator of the known error positions; it is built but not used further below.
    Polynomial knownErrorPoly = galoisField.getOne();
    if (errorPos != null) {
      for (int e : errorPos) {
        int a = galoisField.exp((recvDataBits.length - 1) - e);
        knownErrorPoly = knownErrorPoly.multiply(new Polynomial(galoisField, new int[] {galoisField.subtract(0, a), 1}));
      }
    }
    Polynomial ktVectorPoly = new Polynomial(galoisField, syndromeTable);
    Polynomial[] euclEuclideanParams = runEuclideanAlgorithm(galoisField.buildMonomial(errorNum, 1), ktVectorPoly, errorNum);
    Polynomial sigma = euclEuclideanParams[0];
    Polynomial omega = euclEuclideanParams[1];
    int[] errorLocations = findErrorLocations(sigma);
    int[] errorMagnitudes = findErrorMagnitudes(omega, sigma, errorLocations);
    for (int i = 0; i < errorLocations.length; i++) {
      // A location exp(k) maps to index length-1-k because the first array element is the
      // highest-degree coefficient; for example, length 10 and location exp(3) give index 6.
      int position = recvDataBits.length - 1 - galoisField.log(errorLocations[i]);
      if (position < 0) {
        throw ChecksumException.getChecksumInstance();
      }
      recvDataBits[position] = galoisField.subtract(recvDataBits[position], errorMagnitudes[i]);
    }
    return errorLocations.length;
  }

  private Polynomial[] runEuclideanAlgorithm(Polynomial a, Polynomial b, int errorNum)
      throws ChecksumException {
    if (a.getDegree() < b.getDegree()) {
      Polynomial temp = a;
      a = b;
      b = temp;
    }

    Polynomial rLast = a;
    Polynomial r = b;
    Polynomial tLast = galoisField.getZero();
    Polynomial t = galoisField.getOne();

    // The loop stops once the remainder's degree drops below errorNum/2 with integer division; for
    // example, errorNum 4 stops below degree 2.
    while (r.getDegree() >= errorNum / 2) {
      Polynomial rLastLast = rLast;
      Polynomial tLastLast = tLast;
      rLast = r;
      tLast = t;

      if (rLast.isZero()) {
        throw ChecksumException.getChecksumInstance();
      }
      r = rLastLast;
      Polynomial q = galoisField.getZero();
      int denominatorLeadingTerm = rLast.getCoefficient(rLast.getDegree());
      int dltInverse = galoisField.inverse(denominatorLeadingTerm);

      // Long division of the older remainder by rLast: q gathers the quotient terms, and r ends as
      // the remainder.
      while (r.getDegree() >= rLast.getDegree() && !r.isZero()) {
        int degreeDiff = r.getDegree() - rLast.getDegree();
        int scale = galoisField.multiply(r.getCoefficient(r.getDegree()), dltInverse);
        q = q.add(galoisField.buildMonomial(degreeDiff, scale));
        r = r.subtract(rLast.multiplyByMonomial(degreeDiff, scale));
      }
      // t becomes tLastLast minus q times tLast, which gives the next Bezout coefficient.
      t = q.multiply(tLast).subtract(tLastLast).negate();
    }
    // Both results are divided by t(0) so that sigma has constant term 1. A zero t(0) cannot be
    // normalized, so it is rejected.
    int sigmaTildeAtZero = t.getCoefficient(0);
    if (sigmaTildeAtZero == 0) {
      throw ChecksumException.getChecksumInstance();
    }
    int inverse = galoisField.inverse(sigmaTildeAtZero);
    Polynomial sigma = t.scale(inverse);
    Polynomial omega = r.scale(inverse);
    return new Polynomial[] { sigma, omega };
  }

  private int[] findErrorLocations(Polynomial errorLocator) throws ChecksumException {
    int numErrors = errorLocator.getDegree();
    int[] result = new int[numErrors];
    int e = 0;
    // Tries every nonzero field element as a root, and each root's inverse is an error location.
    // Finding fewer roots than the locator's degree throws.
    for (int i = 1; i < galoisField.getSize() && e < numErrors; i++) {
      if (errorLocator.evaluateAt(i) == 0) {
        result[e] = galoisField.inverse(i);
        e++;
      }
    }
    if (e != numErrors) {
      throw ChecksumException.getChecksumInstance();
    }
    return result;
  }

  private int[] findErrorMagnitudes(Polynomial errorEvaluator, Polynomial errorLocator, int[] errorLocations) {
    int errorLocatorDegree = errorLocator.getDegree();
    int[] formalDerivativeCoefficients = new int[errorLocatorDegree];
    for (int i = 1; i <= errorLocatorDegree; i++) {
      // Builds the formal derivative, stored highest degree first, so the coefficient of x^(i-1)
      // is i times the coefficient of x^i.
      formalDerivativeCoefficients[errorLocatorDegree - i] =
          galoisField.multiply(i, errorLocator.getCoefficient(i));
    }
    Polynomial formalDerivative = new Polynomial(galoisField, formalDerivativeCoefficients);
    int s = errorLocations.length;
    int[] result = new int[s];
    for (int i = 0; i < s; i++) {
      int xiInverse = galoisField.inverse(errorLocations[i]);
      // Forney's formula: the magnitude is -omega(X^-1) divided by sigma'(X^-1) for each location
      // X.
      int numerator = galoisField.subtract(0, errorEvaluator.evaluateAt(xiInverse));
      int denominator = galoisField.inverse(formalDerivative.evaluateAt(xiInverse));
      result[i] = galoisField.multiply(numerator, denominator);
    }
    return result;
  }
}
