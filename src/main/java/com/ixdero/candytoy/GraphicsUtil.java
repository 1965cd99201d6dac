/*
 * Static drawing layer over a GraphicsDevice. beginFrame makes the loading device active and
 * resets color, alpha, style, clip and transform. The set methods record their values in the
 * shared renderState, and the fill and image calls run renderState.apply() before drawing. The
 * transform is a 2x3 affine matrix held in six renderState fields; translate, rotate and scale
 * compose into it, and a growable float stack saves and restores it.
 */
package com.ixdero.candytoy;

abstract class GraphicsUtil{

/**
 * Null until beginFrame and again after release, so methods that call the device need an open
 * frame.
 */
static GraphicsDevice activeGraphics;
static RenderState renderState;
public static int drawCircle(float x,float y,float r){
	activeGraphics.drawCircle(x,y,r);
	return 0;
}
public static int fillCircle(float x,float y,float r){
	renderState.apply();	
	// The oval's bounding box is built from the centre: r=5 at (10,10) gives a 10x10 box at (5,5).
	activeGraphics.fillOval(x-r,y-r,r*2,r*2);
	return 0;
}
public static int drawImage(Sprite img,float x,float y,int anim){
	IntSize frame = img.frames[anim];
	renderState.apply();
	// With flag bit 65536 set the full image is drawn; otherwise only the width x height cell at
	// the frame's origin is drawn. Both paths shift by the pivot so the pivot lands on (x,y).
	if((img.flags&65536)!=0) activeGraphics.drawImage(img.image,x-img.pivotX,y-img.pivotY);
	else activeGraphics.drawImageRegion(img.image,x-img.pivotX,y-img.pivotY,frame.x,frame.y,img.width,img.height);
	return 0;
}
public static int drawImageTransformed(Sprite img,float x,float y,float angle,float sx,float sy,int anim){
	IntSize frame = img.frames[anim];
	// On points the steps apply last to first: the pivot moves to the origin, is scaled, rotated,
	// then placed at (x,y), so rotation and scaling happen about the pivot. The pop restores the
	// caller's transform.
	pushTransform();
	translate(x,y);
	rotate(angle);
	scale(sx,sy);
	translate(-img.pivotX,-img.pivotY);
	renderState.apply();	
	if((img.flags&65536)!=0) activeGraphics.drawImage(img.image,0,0);
	else activeGraphics.drawImageRegion(img.image,0,0,frame.x,frame.y,img.width,img.height);
	popTransform();
	return 0;
}
public static int drawImageRegion(Sprite img,float x,float y,int sx,int sy,int sw,int sh,int anim){
	IntSize frame = img.frames[anim];
	renderState.apply();
	activeGraphics.drawImageRegion(img.image,x+(-img.pivotX),y+(-img.pivotY),frame.x+sx,frame.y+sy,sw,sh);
	return 0;
}
public static int fillOval(float x,float y,float w,float h){
	renderState.apply();
	activeGraphics.fillOval(x,y,w,h);
	return 0;
}
public static int fillRect(float x,float y,float w,float h){
	renderState.apply();
	activeGraphics.fillRect(x,y,w,h);
	return 0;
}
public static int release(){
	activeGraphics=null;
	return 0;
}


static GraphicsDevice graphics;
public static Sprite loadImage(String path,int framesX,int framesY){
	// A failed load logs and returns null, so callers get null rather than an exception.
	Surface data=graphics.loadImageData(AssetPath.resolvePath(path));
	if(data!=null) return new Sprite().self().initFrames(data,framesX,framesY);
	DebugLog.log("Error - Unable to load image: "+path);
	return null;
}

public static Sprite loadImageRegion(String path,int sx,int sy,int sw,int sh){
	Surface data=graphics.loadImageData(AssetPath.resolvePath(path));
	if(data!=null) return new Sprite().self().initFrameGrid(data,0,0,sx,sy,sw,sh,null,0,0,data.getWidth(),data.getHeight());
	DebugLog.log("Error - Unable to load image: "+path);
	return null;
}

public static int beginFrame(){
	activeGraphics=graphics;
	renderState.stackSize=0;
	setTransform(1.0f,0.0f,0.0f,1.0f,0.0f,0.0f);
	setColor(255.0f,255.0f,255.0f);
	setAlpha(1.0f);
	setStyle(0);
	setClip(0.0f,0.0f,GameSession.getScreenWidth(),GameSession.getScreenHeight());
	return 0;
}


public static int popTransform(){
	// Expects a matching earlier pushTransform; with stackSize below 6 the index goes negative.
	int i=renderState.stackSize-6;
	float[] stack = renderState.transformStack;
	
	setTransform(stack[i],stack[i+1],stack[i+2],stack[i+3],stack[i+4],stack[i+5]);
	renderState.stackSize=i;
	return 0;
}

public static int pushTransform(){
	int len=renderState.stackSize;
	// A full stack doubles its capacity, e.g. from 12 floats to 24.
	if(len==GeneralUtils.length(renderState.transformStack))renderState.transformStack=(float[])GeneralUtils.resizeArray(renderState.transformStack, len*2,float.class);
	float[] stack = renderState.transformStack;
	stack[len]=renderState.scaleX;
	stack[len+1]=renderState.shearY;
	stack[len+2]=renderState.shearX;
	stack[len+3]=renderState.scaleY;
	stack[len+4]=renderState.translateX;
	stack[len+5]=renderState.translateY;
	renderState.stackSize=len+6;
	return 0;
}

public static int rotate(float angle){
	// The angle is in degrees; ky gets -sin and kx gets sin, so 90 degrees maps (1,0) to roughly
	// (0,-1).
	float c=(float) Math.cos(((GeneralUtils.degToRad*angle )));
	float s=(float) Math.sin(((GeneralUtils.degToRad*angle )));
	float kx=-s;
	float ky=s;
	concatTransform(c,kx,ky,c,0.0f,0.0f);
	return 0;
}

public static int scale(float sx,float sy){
	concatTransform(sx,0.0f,0.0f,sy,0.0f,0.0f);
	return 0;
}

public static int setAlpha(float alpha){
	renderState.alpha=alpha;
	activeGraphics.setAlpha(alpha);
	return 0;
}

public static int setStyle(int style){
	renderState.style=style;
	activeGraphics.setStyle(style);
	return 0;
}

public static int setColor(float r,float g,float b){
	renderState.red=r;
	renderState.green=g;
	renderState.blue=b;
	activeGraphics.setColor(r,g,b);
	return 0;
}

public static void setFont(SpriteSheet font){
	// The fallback font is built on the first null request and reused after that.
	if(font==null && renderState.backupFont==null) renderState.backupFont=SpriteSheet.createTiles("mojo_font.png",32,96,true);
	renderState.font=(font!=null) ? font : renderState.backupFont;
}

public static int setGraphics(GraphicsDevice graphics){
	GraphicsUtil.graphics=graphics;
	return 0;
}
public static int setTransform(float sx,float ky,float kx,float sy,float tx,float ty){
	renderState.scaleX=sx;
	renderState.shearY=ky;
	renderState.shearX=kx;
	renderState.scaleY=sy;
	renderState.translateX=tx;
	renderState.translateY=ty;
	// Mode 0 marks an exact identity matrix and 1 anything else; dirty tells apply() that the
	// matrix changed.
	renderState.transformMode=(sx==1.0f && ky==0.0f && kx==0.0f && sy==1.0f && tx==0.0f && ty==0.0f) ? 0 : 1;
	renderState.dirty=1;
	return 0;
}
public static int setClip(float x,float y,float w,float h){
	renderState.clipX=x;
	renderState.clipY=y;
	renderState.clipWidth=w;
	renderState.clipHeight=h;
	activeGraphics.setClip((int)x,(int)y,(int)w,(int)h);
	return 0;
}
public static int concatTransform(float sx1,float ky1,float kx1,float sy1,float tx1,float ty1){
	float sx0=renderState.scaleX;
	float kx0=renderState.shearX;
	float ky0=renderState.shearY;
	float sy0=renderState.scaleY;
	
	// The result is current x incoming, so the incoming transform acts first, in local space:
	// translate(10,0) then scale(2,2) sends (1,0) to (12,0).
	setTransform(
			sx1*sx0+ky1*kx0,
			sx1*ky0+ky1*sy0,
			kx1*sx0+sy1*kx0,
			kx1*ky0+sy1*sy0,
			tx1*sx0+ty1*kx0+renderState.translateX,
			tx1*ky0+ty1*sy0+renderState.translateY
	);
	return 0;
}

public static int translate(float x,float y){
	concatTransform(1.0f,0.0f,0.0f,1.0f,x,y);
	return 0;
}
}
