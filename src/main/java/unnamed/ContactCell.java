/*
 * A contact-list row that draws an avatar on the left, a name with an optional sex icon, and up to
 * two small grey lines below it for a secondary name and a remark. It can be built from raw
 * strings or from a user profile. Both constructors resolve the avatar and precompute the
 * ellipsized display name and its pixel width, which paint later uses to place the sex icon.
 * refreshAvatar can swap in a loaded head image after construction.
 */
package unnamed;

import com.tencent.mm.ui.util.Fonts;
import com.tencent.mm.ui.util.LocaleStrings;
import com.tencent.mm.ui.util.UiUtil;

/**
 *    格式：左面是头像
 *    此类是联系人列表里的cell格式
 */

public final class ContactCell extends Component{

	private ImageData avatar = UiUtil.defaultAvatar;
	private String username;
	private String nickname;   //微信号
	private String headUser;
	private String remark;     //备注名
	private int sex;
	private ImageData boyIcon;
	private ImageData girlIcon;
	private String displayName = "";
	private int iconWidth = 0;
	
    private int lineHeight = Fonts.normal.getHeight();

	public ContactCell( String user, String from, ImageData avatar, int sex ){

		// A caller-supplied image wins; otherwise the head image is looked up by user, and the
		// default avatar is the last fallback so avatar is not left null.
		if ( avatar != null ) {
			this.avatar = avatar;
		}else{
			if (user != null)
				this.avatar = MMCore.getInstance().getHeadImgLoader().getHeadImg( user );

			if ( this.avatar == null )
				this.avatar = UiUtil.defaultAvatar;
		}

		boyIcon = UiUtil.loadImage( "/icon/icon_boy.png" );
		girlIcon = UiUtil.loadImage( "/icon/icon_girl.png" );
		
		username = from;

		// Only a non-null, non-empty user becomes the nickname, so the grey secondary line in
		// paint is skipped otherwise.
		if (user != null && !user.equals("")){
			nickname = user;
		}
        this.sex = sex;
        
		// The name is cut to fit the screen width minus 95 pixels, and its measured width sets
		// where the sex icon goes.
		displayName = UiUtil.ellipsize(username, UiUtil.screenWidth - 95, Fonts.normal);
		iconWidth = UiUtil.stringWidth(displayName, Fonts.normal);
		
	}

	public ContactCell( final UserProfile user ){

		boyIcon = UiUtil.loadImage( "/icon/icon_boy.png" );
		girlIcon = UiUtil.loadImage( "/icon/icon_girl.png" );
		
		// With a null profile the row keeps the default avatar and null names; only the two icons
		// are loaded.
		if (user == null) return;

		// This branch is taken when the fixed literal ends with the profile's user name, and then
		// the localized team name and label replace the profile values.
		if("weixin".endsWith(user.getUserName())){
			username = LocaleStrings.instance2.plugDisNameWTeam;
			nickname = LocaleStrings.instance2.plugUserNameWTeam;
		}else {
			username = user.getNickName();
			//显示微信号或者地区
			if (user.getHometown()!=null && !user.getHometown().equals(""))
				nickname = user.getHometown();
			else
				nickname = user.getUserName();
		}
		
        remark = user.getConRemark();
        sex = user.getSex();
       
		headUser = user.getUserName();
		avatar = MMCore.getInstance().getHeadImgLoader().getHeadImg( user.getUserName() );
		if ( avatar == null )
			avatar = UiUtil.defaultAvatar;

		displayName = UiUtil.ellipsize(username, UiUtil.screenWidth - 95, Fonts.normal);
		iconWidth = UiUtil.stringWidth(displayName, Fonts.normal);
		
	}
	
	//设置备注名
	public final void setRemark(String name){
		this.remark = name;
	}
	
protected final Dimension getPreferredSize(){
      
       // Large screens get a 70-pixel row; other screens get 72.
       if(UiUtil.isLargeScreen()){           	
        return new Dimension( UiUtil.screenWidth, 70 );
       }else{
       return new Dimension( UiUtil.screenWidth, 72 );
       }
	}

	public final void paint( final Graphics2 g ){

		final int oy = getOffsetY();

		if ( avatar != null ) {
			// Centers the avatar in a 46-pixel box; for example a 40-pixel-wide image gives ax = 3
			// and is drawn at x = 15.
			final int ax = ( 46 - avatar.getWidth() )/2;
			final int ay = ( 46 - avatar.getHeight() )/2;
			g.drawImage( avatar, 12 + ax, 18 + oy + ay );
		}
		
		
		g.setFont( Fonts.normal );
		g.setColor( 0xFFFFFF );
		
		
		// A row whose name is the friend-recommendation message and which has no nickname shows
		// that message wrapped over several lines, spaced lineHeight + 3 apart, instead of the
		// single display name.
		boolean isNearPeople = LocaleStrings.instance2.friendRecommendMsg.equals(username) && nickname == null;
		if(isNearPeople){
			String t = LocaleStrings.instance2.friendRecommendMsg;
			String[] lines =UiUtil.wrapText( t, UiUtil.screenWidth - 64 - 16, Fonts.normal);
			for( int i = 0; i < lines.length; i++ ){
				if ( lines[i] == null ) continue;
				g.drawString( lines[i], 49 + 14, oy + 14 + (lineHeight+3) * i );
			}
		}else{
			g.drawString(displayName, 49+16, 14+oy);
		}

		// Sex 1 draws the boy icon and 2 the girl icon, 2 pixels right of the measured name; any
		// other value draws no icon.
		if (this.sex == 1)
			g.drawImage(boyIcon, 49+16+iconWidth+2, oy+17);
		if (this.sex == 2)
			g.drawImage(girlIcon, 49+16+iconWidth+2, oy+17);

        g.setColor( 0x949494 );
        // Baseline for the remark line: it stays at 37 when no nickname line is drawn and moves to
        // 55 when one is.
        int lastH = 37;
        
		//微信号
		if (nickname!=null && !nickname.equals("") && !nickname.endsWith("@chatroom") ){
			// The nickname line is skipped for null, empty, or values ending in "@chatroom".
			g.setFont(Fonts.small);
			String str = UiUtil.ellipsize(LocaleStrings.instance2.nicknameLabel+"\uff1a"+nickname, UiUtil.screenWidth - 85, Fonts.small);
			g.drawString(str , 49+16, 37+oy);
			lastH += 18 ;
		}
		
		//备注名
		if (remark!=null && !remark.equals("")){
			g.setFont(Fonts.small);
			String str = UiUtil.ellipsize(LocaleStrings.instance2.remarkLabel+remark, UiUtil.screenWidth - 85, Fonts.small);
			g.drawString(str, 49+16, lastH+oy);
		}

		
	}

	public final void refreshAvatar(){
		// The lookup is keyed by the profile user name, or by nickname when no profile was given.
		// Only a non-default image replaces the current one and triggers a repaint.
		final ImageData ava = MMCore.getInstance().getHeadImgLoader().getHeadImg( headUser != null ? headUser : nickname );
		if ( ava != null && ava != UiUtil.defaultAvatar ) {
			avatar = ava;
			repaint();
		}
	}
}
