/*
 * Converts Double values to and from node text for Simple XML.
 */
package com.allafen.gallery.opensubtitlelibrary.Network.MethodBodyGenerator;

import org.simpleframework.xml.convert.Converter;
import org.simpleframework.xml.stream.InputNode;
import org.simpleframework.xml.stream.OutputNode;

public class DoubleConverter implements Converter<Double>{
    @Override
    public final Double read(InputNode node) throws Exception {
        return Double.valueOf(node.getValue());
    }

    // written as a whole number, the fraction is dropped
    @Override
    public final void write(OutputNode node, Double value) throws Exception {
        // longValue truncates toward zero, so 2.9 is written as 2 and -2.9 as -2.
        long tempLong = value.longValue();
        node.setValue(String.valueOf(tempLong));
    }
}
