package api;

import com.allafen.gallery.opensubtitlelibrary.Models.Network.Member;
import com.allafen.gallery.opensubtitlelibrary.Models.Network.MethodResponse;
import com.allafen.gallery.opensubtitlelibrary.Models.Network.Param;
import com.allafen.gallery.opensubtitlelibrary.Models.Network.Value;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Callback;
import retrofit2.Response;

/**
 * Base of the subtitle server's callbacks: reads the struct an XML-RPC answer carries in its
 * first param, and the array in that struct's "data" member.
 */
public abstract class BaseApiCallback implements Callback<MethodResponse> {

    /** The members of the answer's struct; empty when the answer has none. */
    public static List<Member> extractMembers(Response<MethodResponse> response) {
        MethodResponse body = response.body();
        if (body == null || body.getParams() == null || body.getParams().getParams() == null
                || body.getParams().getParams().isEmpty()) {
            return new ArrayList<>();
        }
        Param param = body.getParams().getParams().get(0);
        if (param.getValue() == null || param.getValue().getStruct() == null) {
            return new ArrayList<>();
        }
        return param.getValue().getStruct().getMembers();
    }

    /** The values of the "data" array; null when the answer has no such array. */
    public static List<Value> extractValues(Response<MethodResponse> response) {
        for (Member member : extractMembers(response)) {
            if ("data".equals(member.getName())) {
                Value value = member.getValue();
                if (value != null && value.getArray() != null && value.getArray().getData() != null) {
                    return value.getArray().getData().getValues();
                }
                return null;
            }
        }
        return null;
    }
}
