/*
 * Pairs a key string with a value string, both fixed at construction since no setters exist.
 */
package app.keyvalue;

public class KeyValuePair
{
  private String key;
  private String value;
  
  public KeyValuePair(String key, String value)
  {
    this.key = key;
    this.value = value;
  }
  
  public String getKey()
  {
    return key;
  }
  
  public String getValue()
  {
    return value;
  }
}
