/*
 * Holds a column's detail text and, for numeric columns, statistics computed once in the
 * constructor. Instances sort by that text, and getDetails appends the statistics for numeric
 * columns.
 */
package com.evrevo.profile;

import java.util.Collections;
import java.util.List;

/**
 * Wrapper for cols info to sort on textInfo
 */
class GridInfoColDetails implements Comparable<Object>
{
  public static final int MAX_CHAR_DISPLAY = 8;

  String textInfo = "";
  boolean isNumeric = false;
  float totSum = 0.0f;
  int countVals = 0;
  float min = 0f;
  float max = 0f;
  float mean = 0f;
  float median = 0f;
  float stdDeviation = 0f;

  public GridInfoColDetails(String textInfo, boolean isNumeric, List<Float> floatValues)
  {
    this.textInfo = textInfo;
    this.isNumeric = isNumeric;
    // When isNumeric is set, floatValues must be non-null; it is sorted in place so min, max and
    // median come from its ends and middle. For [1,2,3,4], middle is 2 and the median is (2+3)/2 =
    // 2.5.
    if (isNumeric)
    {
      Collections.sort(floatValues);
      countVals = floatValues.size();
      if (countVals > 0)
      {
        int middle = countVals / 2;
        float powerSum = 0f;
        int idx = 0;
        for(Float floatVal : floatValues)
        {
        	idx++;
          totSum += floatVal.floatValue();
          powerSum += Math.pow(floatVal.floatValue(), 2);
          // Recomputed on each pass; the last pass gives the population deviation
          // sqrt(n·Σx²−(Σx)²)/n. For 1, 2, 3 that is sqrt(42−36)/3 ≈ 0.816.
          stdDeviation = (float)(Math.sqrt((idx) * powerSum - Math.pow(totSum, 2)) / idx);
        }
        mean = totSum / (idx);
        min = floatValues.get(0);
        max = floatValues.get(idx-1);
        if ((floatValues.size()  %2) == 1)
        	median = floatValues.get(middle);
        else
        	median = (float)((floatValues.get(middle - 1) + floatValues.get(middle)) / 2.0);
      }
    }
    return;
  }

  public int compareTo(Object other)
  {
    if (other.getClass() == GridInfoColDetails.class)
      return textInfo.compareTo(((GridInfoColDetails) other).toString());
    else
      return 0;
  }

  public String toString()
  {
    return textInfo;
  }

  public String getDetails()
  {
    if (isNumeric)
      return textInfo + "\n" + getStats();
    else
      return textInfo;
  }

  public String getStats()
  {
    return "Total sum :\t\t"  + totSum +
            "\nNb non-null values :\t" + countVals +
            "\nMin value :\t\t" + min +
            "\nMax value :\t\t" + max +
            "\nMean value :\t\t" + mean +
            "\nMedian value :\t\t" + median +
            "\nStandard deviation :\t" + stdDeviation;
  }
}
