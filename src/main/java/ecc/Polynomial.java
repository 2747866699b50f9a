/*
 * Coefficient arrays are trimmed on construction, so the degree is the array length minus one and
 * only the zero polynomial has 0 as its first entry. Operations return a Polynomial rather than
 * changing this one, and do coefficient arithmetic through the field, so results stay reduced
 * modulo its prime.
 */
package ecc;

/**
 * A polynomial over a GaloisField, coefficients highest degree first, without leading zeros (zero is {0}).
 */
final class Polynomial {

  private final GaloisField field;
  private final int[] coefficients;

  Polynomial(GaloisField field, int[] coefficients) {
    if (coefficients.length == 0) {
      throw new IllegalArgumentException();
    }
    this.field = field;
    int first = 0;
    // Skips leading zeros but keeps the last entry, so {0, 0, 5} becomes {5} and {0, 0} becomes
    // {0}.
    while (first < coefficients.length - 1 && coefficients[first] == 0) {
      first++;
    }
    int[] trimmed = new int[coefficients.length - first];
    System.arraycopy(coefficients, first, trimmed, 0, trimmed.length);
    this.coefficients = trimmed;
  }

  int getDegree() {
    return coefficients.length - 1;
  }

  boolean isZero() {
    return coefficients[0] == 0;
  }

  /** The coefficient of x^degree. */
  int getCoefficient(int degree) {
    return coefficients[coefficients.length - 1 - degree];
  }

  /**
   * Horner's rule from the highest coefficient: for x^2 + 3x + 2 at 1 the running value goes 1, 4,
   * 6.
   */
  int evaluateAt(int a) {
    if (a == 0) {
      return getCoefficient(0);
    }
    int result = 0;
    for (int coefficient : coefficients) {
      result = field.add(field.multiply(a, result), coefficient);
    }
    return result;
  }

  Polynomial add(Polynomial other) {
    int[] longer = coefficients.length >= other.coefficients.length ? coefficients : other.coefficients;
    int[] shorter = longer == coefficients ? other.coefficients : coefficients;
    int[] sum = longer.clone();
    // Coefficients run highest degree first, so the shorter array is lined up with the tail of the
    // longer one, where the low-degree terms sit.
    int offset = longer.length - shorter.length;
    for (int i = 0; i < shorter.length; i++) {
      sum[offset + i] = field.add(shorter[i], longer[offset + i]);
    }
    return new Polynomial(field, sum);
  }

  Polynomial subtract(Polynomial other) {
    return add(other.negate());
  }

  Polynomial negate() {
    int[] negated = new int[coefficients.length];
    for (int i = 0; i < coefficients.length; i++) {
      negated[i] = field.subtract(0, coefficients[i]);
    }
    return new Polynomial(field, negated);
  }

  Polynomial multiply(Polynomial other) {
    if (isZero() || other.isZero()) {
      return field.getZero();
    }
    // Degrees add, so m + n coefficients make m + n - 1 product slots; each pair's product
    // accumulates into slot i + j.
    int[] product = new int[coefficients.length + other.coefficients.length - 1];
    for (int i = 0; i < coefficients.length; i++) {
      for (int j = 0; j < other.coefficients.length; j++) {
        product[i + j] = field.add(product[i + j], field.multiply(coefficients[i], other.coefficients[j]));
      }
    }
    return new Polynomial(field, product);
  }

  Polynomial scale(int scalar) {
    if (scalar == 0) {
      return field.getZero();
    }
    int[] scaled = new int[coefficients.length];
    for (int i = 0; i < coefficients.length; i++) {
      scaled[i] = field.multiply(coefficients[i], scalar);
    }
    return new Polynomial(field, scaled);
  }

  Polynomial multiplyByMonomial(int degree, int coefficient) {
    if (coefficient == 0) {
      return field.getZero();
    }
    // Appending degree zeros at the end shifts every term up by that many powers of x: 2x + 1
    // times 3x^2 gives {6, 3, 0, 0}.
    int[] product = new int[coefficients.length + degree];
    for (int i = 0; i < coefficients.length; i++) {
      product[i] = field.multiply(coefficients[i], coefficient);
    }
    return new Polynomial(field, product);
  }
}
