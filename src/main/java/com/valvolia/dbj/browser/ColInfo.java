/*
 * Serializable holder for one table column's metadata as supplied by the caller: names, JDBC type
 * code, size, decimals, default, remarks, key, nullability, position and auto-increment flag. The
 * constructor also derives byteMaxSize, a byte estimate. It uses the declared size, doubled for
 * VARCHAR and NVARCHAR, or a fixed per-type figure when no size is given. getType formats the type
 * with size and decimals, and toString builds a one-line summary from it.
 */
package com.valvolia.dbj.browser;

import com.valvolia.util.basics.StringUtilities;

import java.io.Serializable;
import java.math.BigInteger;

public class ColInfo implements Serializable {

  static final long serialVersionUID = 1L;

  String name = null;
  boolean isNullable = true;
  boolean isPkey = false;
  boolean isAutoincrement = true;
  String type = null;
  String size = null;
  String deci = null;
  String deft = null;
  String rmrk = null;
  /**
   * Byte estimate computed once in the constructor; it has no setter.
   */
  BigInteger byteMaxSize;

  int position = 0; // col position on table
  int jdbcdatatype = 0;

  public ColInfo(String colName, String colTypeName, int colDataType, String colSize,
                 String colDeci, String colDeft, String colRmrk,
                 boolean colNull, boolean colPkey, int colPos, boolean colIsAutoincrement) {
    name = colName;
    type = colTypeName;
    jdbcdatatype = colDataType;

    size = colSize;
    deci = colDeci;
    deft = colDeft;
    rmrk = colRmrk;
    isAutoincrement = colIsAutoincrement;
    isNullable = colNull;
    isPkey = colPkey;
    // A null default becomes the text "null", so getDefault never returns null.
    if (deft == null) {
      deft = "null";
    }
    position = colPos;
    // A size counts as absent when it is null, empty or the literal "null"; otherwise it must
    // parse as an integer, or new BigInteger throws out of the constructor.
    if (size != null && !size.equals("") && !size.equals("null")) {
      byteMaxSize = new BigInteger(size);
      // Example: VARCHAR with size "50" gives 100, while any other sized type, such as CHAR "10",
      // keeps its size unchanged.
      switch (colDataType) {
        case java.sql.Types.NVARCHAR:
          byteMaxSize = byteMaxSize.multiply(new BigInteger("2"));
          break;
        case java.sql.Types.VARCHAR:
          byteMaxSize = byteMaxSize.multiply(new BigInteger("2"));
          break;
      }
    } else {
      // no declared size : estimate from the JDBC type
      switch (colDataType) {
        case java.sql.Types.TINYINT:
          byteMaxSize = new BigInteger("1");
          break;
        case java.sql.Types.BIGINT:
          byteMaxSize = new BigInteger("8");
          break;
        case java.sql.Types.NUMERIC:
          byteMaxSize = new BigInteger("1");
          break;
        case java.sql.Types.DECIMAL:
          byteMaxSize = new BigInteger("19");
          break;
        case java.sql.Types.INTEGER:
          byteMaxSize = new BigInteger("4");
          break;
        case java.sql.Types.SMALLINT:
          byteMaxSize = new BigInteger("2");
          break;
        case java.sql.Types.FLOAT:
          byteMaxSize = new BigInteger("8");
          break;
        case java.sql.Types.DOUBLE:
          byteMaxSize = new BigInteger("4");
          break;
        case java.sql.Types.BOOLEAN:
          byteMaxSize = new BigInteger("1");
          break;
        case java.sql.Types.DATE:
          byteMaxSize = new BigInteger("4");
          break;
        case java.sql.Types.TIMESTAMP:
          byteMaxSize = new BigInteger("8");
          break;
        default:
          byteMaxSize = new BigInteger("1");
          break; // default : 1 byte
      }
    }

  }

  public String getName() {
    return name;
  }

  public boolean getPkey() {
    return isPkey;
  }

  public boolean getNullable() {
    return isNullable;
  };

  public boolean getAutoInc()
  {
    return isAutoincrement;
  }

  public String getDefault() {
    return deft;
  }

  public String getRmrk() {
    // Null remarks come back as "", so callers can concatenate without a check.
    if (rmrk == null) {
      return "";
    }
    return rmrk;
  }

  public void setRemarks(String remarks) {
    if (remarks != null) {
      // Remarks are filtered through removeNonAlphaNumeric and then trimmed; a null argument
      // stores "".
      rmrk = StringUtilities.removeNonAlphaNumeric(remarks, true).trim();
    } else {
      rmrk = "";
    }
  }

  public int getPosition() {
    return position;
  }

  public String getRawType() {
    return type;
  }

  public String getSize() {
    return size;
  }

  public String getDeci() {
    return deci;
  }

  public BigInteger getByteMaxSize() {
    return byteMaxSize;
  }

  /**
   * Example: type "DECIMAL", size "10", deci "2" gives "DECIMAL(10,2)"; without a size the bare
   * type is returned and deci is ignored.
   */
  public String getType() {
    String result = type;
    if (size != null && !size.equals("") && !size.equals("null")) {
      result += "(" + size;
      if (deci != null && !deci.equals("") && !deci.equals("null")) {
        result += "," + deci;
      }
      result += ")";
    }
    return result;
  }

  public int getJdbcDataType() {
    return jdbcdatatype;
  }

  /**
   * Example: a non-nullable auto-increment key "ID" of type INTEGER size 10 gives "ID  INTEGER(10)
   * PK  (AutoIncrement)"; a non-key gets four spaces instead of " PK ".
   */
  public String toString() {
    return name + "  "+ getType() + (isPkey ? " PK " : "    ")
        + (isNullable ? " (Nullable)" : "") + (isAutoincrement?" (AutoIncrement)":"");
  }

}
