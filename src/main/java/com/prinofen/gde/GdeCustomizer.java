/*
 * Interface with one method, getVarLookup, returning a VarLookupInterface.
 */
package com.prinofen.gde;

import com.prinofen.namespace.VarLookupInterface;

public interface GdeCustomizer {
    VarLookupInterface getVarLookup();
}
