package mlkit.common;

/** Value holder wraps an value with mutability. */
public final class ValueHolder {
  /**
   * Mutable slot. It stays null when the no-argument constructor is used.
   */
  public Object value;

  public ValueHolder() {
  }



  public ValueHolder(ReferenceRegistry value) {
      this.value = value;
  }
}
