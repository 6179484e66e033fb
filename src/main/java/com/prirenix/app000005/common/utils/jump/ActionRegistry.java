/*
 * Maps the path of an in-app jump link to the Action that carries it out. The static block fills
 * one shared table when the class is first used, and each key keeps a single instance that every
 * lookup returns, so any state an action holds lasts across jumps. A lookup for an unknown path
 * builds a new fallback each time: getAction shows an upgrade prompt, while getActionOrEmpty stays
 * silent. Both fallbacks still send any stat_url report and return false.
 */
package com.prirenix.app000005.common.utils.jump;

import com.prirenix.app000005.common.utils.jump.actionImpl.AllCommentRewardAction;
import com.prirenix.app000005.common.utils.jump.actionImpl.AppServiceAction;
import com.prirenix.app000005.common.utils.jump.actionImpl.AuthorAction;
import com.prirenix.app000005.common.utils.jump.actionImpl.BindPhoneAction;
import com.prirenix.app000005.common.utils.jump.actionImpl.BookClassificationAction;
import com.prirenix.app000005.common.utils.jump.actionImpl.ChooseRewardMoneyAction;
import com.prirenix.app000005.common.utils.jump.actionImpl.CommentDetailAction;
import com.prirenix.app000005.common.utils.jump.actionImpl.CommentSquareAction;
import com.prirenix.app000005.common.utils.jump.actionImpl.CommonDialogAction;
import com.prirenix.app000005.common.utils.jump.actionImpl.ComicMainAction;
import com.prirenix.app000005.common.utils.jump.actionImpl.CopyTextAction;
import com.prirenix.app000005.common.utils.jump.actionImpl.DuihuaAction;
import com.prirenix.app000005.common.utils.jump.actionImpl.FinancialRecordAction;
import com.prirenix.app000005.common.utils.jump.actionImpl.GetCashPacketAction;
import com.prirenix.app000005.common.utils.jump.actionImpl.InOutComeAction;
import com.prirenix.app000005.common.utils.jump.actionImpl.LoginAction;
import com.prirenix.app000005.common.utils.jump.actionImpl.MainAction;
import com.prirenix.app000005.common.utils.jump.actionImpl.NearlyReadAction;
import com.prirenix.app000005.common.utils.jump.actionImpl.NovelCommentAction;
import com.prirenix.app000005.common.utils.jump.actionImpl.NovelDetailAction;
import com.prirenix.app000005.common.utils.jump.actionImpl.NovelReadAction;
import com.prirenix.app000005.common.utils.jump.actionImpl.ParagraphTalkAction;
import com.prirenix.app000005.common.utils.jump.actionImpl.PayAction;
import com.prirenix.app000005.common.utils.jump.actionImpl.PersonalAction;
import com.prirenix.app000005.common.utils.jump.actionImpl.PersonalSettingAction;
import com.prirenix.app000005.common.utils.jump.actionImpl.RankingMainAction;
import com.prirenix.app000005.common.utils.jump.actionImpl.ReadAwardAction;
import com.prirenix.app000005.common.utils.jump.actionImpl.ReadComicAction;
import com.prirenix.app000005.common.utils.jump.actionImpl.ReadPlanAction;
import com.prirenix.app000005.common.utils.jump.actionImpl.ReaderAction;
import com.prirenix.app000005.common.utils.jump.actionImpl.ReaderRecommendAction;
import com.prirenix.app000005.common.utils.jump.actionImpl.RedPackageAction;
import com.prirenix.app000005.common.utils.jump.actionImpl.RedPacketAction;
import com.prirenix.app000005.common.utils.jump.actionImpl.ReddotAction;
import com.prirenix.app000005.common.utils.jump.actionImpl.DirectShareAction;
import com.prirenix.app000005.common.utils.jump.actionImpl.ShareContentAction;
import com.prirenix.app000005.common.utils.jump.actionImpl.ShareGetMoneyAction;
import com.prirenix.app000005.common.utils.jump.actionImpl.ShareImageAction;
import com.prirenix.app000005.common.utils.jump.actionImpl.ShareInComeAction;
import com.prirenix.app000005.common.utils.jump.actionImpl.ShareInviteAction;
import com.prirenix.app000005.common.utils.jump.actionImpl.ShareRankAction;
import com.prirenix.app000005.common.utils.jump.actionImpl.SellUpdateAction;
import com.prirenix.app000005.common.utils.jump.actionImpl.SystemMessageAction;
import com.prirenix.app000005.common.utils.jump.actionImpl.TagListAction;
import com.prirenix.app000005.common.utils.jump.actionImpl.WebshellAction;

import com.landevan.duihuaedit.common.utils.jump.action.ChannelAction;
import com.landevan.duihuaedit.common.utils.jump.action.CommentAction;
import com.landevan.duihuaedit.common.utils.jump.action.NovelEditAction;
import com.landevan.duihuaedit.common.utils.jump.action.NovelEditCoverAction;
import com.landevan.duihuaedit.common.utils.jump.action.NovelInfoAction;
import com.landevan.duihuaedit.common.utils.jump.action.OtherPersonalAction;

import java.util.HashMap;

/**
 * 功能：Action注册表
 */

public class ActionRegistry {
    /**
     * Written only in the static block below and read by the two lookups. Keys are case-sensitive,
     * so "inOutCome" and "inoutcome" are different paths. Putting a key that is already present
     * would silently replace the earlier action; every key listed now is distinct.
     */
    private static HashMap<String, Action> actions = new HashMap<>();

    static {
        // Key names do not always match the class they map to, so check this table rather than the
        // class name: "toast" goes to CopyTextAction and "charge" to AppServiceAction.
        actions.put("h5", new WebshellAction());
        actions.put("book_detail", new NovelDetailAction());
        actions.put("charge", new AppServiceAction());
        actions.put("toast", new CopyTextAction());
        actions.put("share", new ShareContentAction());
        actions.put("login", new LoginAction());
        actions.put("dialog", new CommonDialogAction());
        actions.put("top_detail", new SellUpdateAction());
        actions.put("comment", new CommentDetailAction());
        actions.put("sys_msg", new SystemMessageAction());
        actions.put("unifiedorder", new PayAction());
        actions.put("bind_phone", new BindPhoneAction());
        actions.put("shuku_index", new BookClassificationAction());
        actions.put("top_index", new RankingMainAction());
        actions.put("modify_userdata", new PersonalSettingAction());
        actions.put("reward", new ChooseRewardMoneyAction());
        actions.put("inOutCome", new InOutComeAction());
        actions.put("redPacket", new RedPacketAction());
        actions.put("paragraph_talk", new ParagraphTalkAction());
        // Likewise "read_book" maps to ReaderRecommendAction, while "read_chapter" below is a
        // separate entry for ReaderAction.
        actions.put("read_book", new ReaderRecommendAction());
        actions.put("share_income", new ShareInComeAction());
        actions.put("read_plan", new ReadPlanAction());
        actions.put("share_rank", new ShareRankAction());
        actions.put("share_invite", new ShareInviteAction());
        actions.put("comment_square", new CommentSquareAction());
        actions.put("all_comment_reward", new AllCommentRewardAction());
        actions.put("personal", new PersonalAction());
        actions.put("reddot", new ReddotAction());
        actions.put("read_chapter", new ReaderAction());
        actions.put("getcashpacket", new GetCashPacketAction());
        actions.put("shareImg", new ShareImageAction());
        actions.put("latest_read", new NearlyReadAction());
        actions.put("financialrecord", new FinancialRecordAction());
        actions.put("comic_home", new ComicMainAction());
        actions.put("read_comic", new ReadComicAction());
        actions.put("direct_share", new DirectShareAction());
        actions.put("share_bag", new RedPackageAction());
        actions.put("my_small_money", new ShareGetMoneyAction());
        // "dnovel_list", "dnovelread" and "dtaglist" carry the d prefix but map to actions from
        // this app's own actionImpl package, registered directly rather than through DuihuaAction
        // like the block below.
        actions.put("dnovel_list", new MainAction());
        actions.put("dnovelread", new NovelReadAction());
        actions.put("dtaglist", new TagListAction());
        actions.put("read_award", new ReadAwardAction());
        actions.put("novel_comment", new NovelCommentAction());
        actions.put("author", new AuthorAction());
        // the dialogue-novel module's own pages
        actions.put("dchannel", new DuihuaAction(new ChannelAction()));
        actions.put("dcomment", new DuihuaAction(new CommentAction()));
        // Written with its full package name because the NovelDetailAction from actionImpl is
        // already imported and used for "book_detail"; the two are different classes.
        actions.put("dnovel_detail", new DuihuaAction(new com.landevan.duihuaedit.common.utils.jump.action.NovelDetailAction()));
        actions.put("dnovel_edit", new DuihuaAction(new NovelEditAction()));
        actions.put("dnovel_cover", new DuihuaAction(new NovelEditCoverAction()));
        actions.put("dnovel_info", new DuihuaAction(new NovelInfoAction()));
        actions.put("dauthor", new DuihuaAction(new OtherPersonalAction()));
    }

    /**
     * Returns the registered instance for path, or a fresh VersionTooLowAction when the path is
     * missing. A null path is also not found, since HashMap accepts null lookups, and falls back
     * the same way.
     */
    public static Action getAction(String path) {
        if (actions.containsKey(path)) {
            return actions.get(path);
        } else {
            // Created on each miss, not cached, so no state is shared between unknown paths.
            return new VersionTooLowAction();
        }
    }

    /**
     * Same lookup as getAction, but a missing or null path yields a fresh EmptyAction, which shows
     * nothing and returns false after its base-class reporting.
     */
    public static Action getActionOrEmpty(String path) {
        if (actions.containsKey(path)) {
            return actions.get(path);
        } else {
            return new EmptyAction();
        }
    }
}
