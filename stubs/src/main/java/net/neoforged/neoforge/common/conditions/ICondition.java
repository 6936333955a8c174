// Stand-in for NeoForge's ICondition: a load condition on a data file; the file is only used when every condition holds.
package net.neoforged.neoforge.common.conditions;

import com.google.gson.JsonObject;

public interface ICondition {
    /** The condition as it is written into the data file, with its "type". */
    JsonObject toJson();
}
