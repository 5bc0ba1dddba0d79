package com.braratia.votesdk.dao.model;

import java.util.List;

/**
 * A vote with its choices; replied holds the choices the user gave, empty before a reply.
 */
public class ClientVoteModel {
    public String voteid;
    public String title;
    public List<Choice> choices;
    public List<Integer> replied;

    public static class Choice {
        public int choiceid;
        public String text;
        public int count;
    }
}
