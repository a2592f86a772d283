package velrato.android.virtuagym.domain.api.challenge.response;

/** One leaderboard row; field names are the JSON keys. */
public class RankingJsonModel {
    public long user_id;
    /**
     * These defaults stay when the JSON omits a key; user_displayname then stays null.
     */
    public String ranking = "0";
    public String user_avatar = "";
    public String user_displayname;
    public String dif_since_start = "";
    public String unit = "";
}
