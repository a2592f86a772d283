package velrato.android.virtuagym.domain.api.challenge.response;

import java.util.List;

/** Body of the challenge ranking call; a plain Java class so Moshi's reflective adapter reads it. */
public class RankingResponse {
    /**
     * Stays null when the answer has no "result" key.
     */
    public List<RankingJsonModel> result;
}
