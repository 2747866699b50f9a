/*
 * Precomputed power and logarithm tables turn multiplication and inversion in the prime field into
 * table lookups. Polynomial does its arithmetic through these operations and shares the field's
 * zero and one polynomials. Values passed in are expected to lie in 0..modulus-1.
 */
package ecc;

/**
 * Arithmetic modulo a prime, with exp/log tables over a generator. DEFAULT is the PDF417 field (929, generator 3).
 */
public final class GaloisField {

  public static final GaloisField DEFAULT = new GaloisField(929, 3);

  private final int modulus;
  private final int[] expTable;
  private final int[] logTable;
  private final Polynomial zero;
  private final Polynomial one;

  private GaloisField(int modulus, int generator) {
    this.modulus = modulus;
    expTable = new int[modulus];
    logTable = new int[modulus];
    int x = 1;
    // expTable[i] holds generator^i mod modulus; with generator 3 it starts 1, 3, 9, 27.
    for (int i = 0; i < modulus; i++) {
      expTable[i] = x;
      x = (x * generator) % modulus;
    }
    // Stops one short so that, if the powers wrap back to 1 at the last index, log(1) stays 0.
    for (int i = 0; i < modulus - 1; i++) {
      logTable[expTable[i]] = i;
    }
    zero = new Polynomial(this, new int[] {0});
    one = new Polynomial(this, new int[] {1});
  }

  Polynomial getZero() {
    return zero;
  }

  Polynomial getOne() {
    return one;
  }

  /** coefficient * x^degree. */
  Polynomial buildMonomial(int degree, int coefficient) {
    if (degree < 0) {
      throw new IllegalArgumentException();
    }
    if (coefficient == 0) {
      return zero;
    }
    int[] coefficients = new int[degree + 1];
    coefficients[0] = coefficient;
    return new Polynomial(this, coefficients);
  }

  int add(int a, int b) {
    return (a + b) % modulus;
  }

  int subtract(int a, int b) {
    return (modulus + a - b) % modulus;
  }

  int exp(int a) {
    return expTable[a];
  }

  int log(int a) {
    if (a == 0) {
      throw new ArithmeticException();
    }
    return logTable[a];
  }

  int inverse(int a) {
    if (a == 0) {
      throw new ArithmeticException();
    }
    // a^-1 is generator^((modulus-1) - log a); in DEFAULT, for 3 that is expTable[927].
    return expTable[modulus - logTable[a] - 1];
  }

  int multiply(int a, int b) {
    if (a == 0 || b == 0) {
      return 0;
    }
    // Logs add modulo modulus-1: multiply(3, 3) sums logs 1 + 1 and gives expTable[2] = 9.
    return expTable[(logTable[a] + logTable[b]) % (modulus - 1)];
  }

  int getSize() {
    return modulus;
  }
}
